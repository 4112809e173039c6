package app.telnevo; public class PopupBase extends com.badlogic.gdx.scenes.scene2d.Group { public PopupBase(){} public PopupBase(int a){} public PopupBase(String s,int a){} }
