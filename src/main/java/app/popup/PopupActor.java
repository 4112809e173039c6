package app.popup; public class PopupActor extends com.badlogic.gdx.scenes.scene2d.Group { public PopupActor(){} public PopupActor(int a){} public PopupActor(String s,int a){} }
