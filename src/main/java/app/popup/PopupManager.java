package app.popup; public class PopupManager extends com.badlogic.gdx.scenes.scene2d.Group { public PopupManager(){} public PopupManager(int a){} public PopupManager(String s,int a){} }
