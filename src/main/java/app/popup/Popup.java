package app.popup; public class Popup extends com.badlogic.gdx.scenes.scene2d.Group { public Popup(){} public Popup(int a){} public Popup(String s,int a){} }
