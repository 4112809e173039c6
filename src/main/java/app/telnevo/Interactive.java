package app.telnevo; public class Interactive extends com.badlogic.gdx.scenes.scene2d.Group { public Interactive(){} public Interactive(int a){} public Interactive(String s,int a){} }
