package popup; public class BasePopup extends com.badlogic.gdx.scenes.scene2d.Group { public BasePopup(){} public BasePopup(int a){} public BasePopup(String s,int a){} }
