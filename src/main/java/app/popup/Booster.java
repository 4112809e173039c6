package app.popup; public class Booster extends com.badlogic.gdx.scenes.scene2d.Group { public Booster(){} public Booster(int a){} public Booster(String s,int a){} }
