/*
 * Links up to three neighbouring nodes into a group, in which the node with flag bit 1 set answers
 * for all of them.
 */
package app.scene;

public abstract class BranchNode extends GameObject {
   public BranchNode[] children = new BranchNode[3];
   public int flags = 0;

   public final void setNeighbors(BranchNode first, BranchNode second, BranchNode third) {
      BranchNode[] nodes = this.children;
      nodes[0] = first;
      nodes[1] = second;
      nodes[2] = third;
   }

   /**
    * Returns this node if it is flagged, otherwise the first flagged neighbour, otherwise null;
    * all three neighbours must be set first.
    */
   public final BranchNode findActiveNode() {
      if (this.isActive()) {
         return this;
      } else {
         int index = 0;

         while (true) {
            BranchNode[] nodes = this.children;
            if (index >= nodes.length) {
               return null;
            }

            if (nodes[index].isActive()) {
               return this.children[index];
            }

            ++index;
         }
      }
   }

   // the node with flag bit 1 set acts for the whole group
   public final boolean isActive() {
      return (this.flags & 1) != 0;
   }
}
