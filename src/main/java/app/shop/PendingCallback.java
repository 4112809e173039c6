package app.shop;

/*
 * Holds a single pending Runnable. Created with mode 1 it instead holds a
 * small int slot buffer whose filled slots are marked as bits in flags.
 */
public final class PendingCallback {
   public static PendingCallback instance;
   public int flags;
   public Object data;

   public PendingCallback(int mode) {
      if (mode != 1) {
         return;
      }

      this.data = new int[10];
   }

   public static PendingCallback getInstance() {
      if (instance == null) {
         instance = new PendingCallback(0);
      }

      return instance;
   }

   public static boolean hasCallback() {
      // The instance from getInstance is built with mode 0, so data is a Runnable or null.
      return (Runnable)getInstance().data != null;
   }

   /**
    * If the callback throws, the clearing below is skipped.
    */
   public static void runAndClear() {
      Runnable callback = (Runnable)getInstance().data;
      if (callback != null) {
         callback.run();
      }

      PendingCallback pending = getInstance();
      pending.data = null;
      pending.flags = 0;
   }

   public static void setCallback(Runnable callback) {
      getInstance().data = callback;
   }

   public final int getSlotValue() {
      // Bit 7 marks slot 7 as filled. Otherwise 65535 is returned.
      return (this.flags & 128) != 0 ? ((int[])this.data)[7] : 65535;
   }

   public final void setSlot(int slot, int value) {
      // Slots outside 0 to 9 are ignored. This needs data to be the mode-1 int buffer.
      if (slot >= 0 && slot < ((int[])this.data).length) {
         this.flags |= 1 << slot;
         ((int[])this.data)[slot] = value;
      }

   }
}
