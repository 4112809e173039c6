/*
 * Shows one button per language, stacked and centred. The current language gets a different
 * background and no click handler, while the others run StringTask with their code and 6. The
 * constructor builds the content at once, and buildUi clears it first so a rebuild does not
 * duplicate buttons.
 */
package popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.image.AtlasImage;
import app.platform2.Localization;
import app.gamecore.StringTask;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import app.input.ButtonListeners;

public final class LanguagesPopup extends BasePopup
{
  public static final int TYPE_NONE = 0;

  public LanguagesPopup()
  {
    super(GameMain.translate("languages_popup_title"), 3);
    this.buildUi(this.content);
  }

  public static TransformToggleGroup createLanguageButton(String languageCode, String coverRegion)
  {
    GameMain game = GameMain.instance;
    // The codes are compared ignoring case.
    boolean isCurrent = Localization.instance.getLanguage().equalsIgnoreCase(languageCode);

    AtlasImage background = new AtlasImage(Assets.uiAtlas, isCurrent ? "lang_current_btn" : "lang_select_btn");
    Actor cover = new AtlasImage(Assets.uiAtlas, coverRegion);
    // the current language is dimmed and not clickable
    cover.setColor(1.0F, 1.0F, 1.0F, isCurrent ? 0.4F : 1.0F);
    TransformToggleGroup button = new TransformToggleGroup();
    button.addActor(background);
    button.addActor(cover);
    // The button is sized from the cover, and buildUi centres it by that width.
    button.setSize(cover.getWidth(), cover.getHeight());
    if(!isCurrent)
    {
      ButtonListeners.onClick(button, new StringTask(languageCode, 6));
    }
    return button;
  }

  @Override
  public final void buildUi(Group parent)
  {
    this.clearContent();
    TransformToggleGroup english = createLanguageButton("", "eng_lang_cover");
    TransformToggleGroup russian = createLanguageButton("ru", "rus_lang_cover");
    TransformToggleGroup indonesian = createLanguageButton("in", "in_lang_cover");
    parent.addActor(english);
    parent.addActor(russian);
    parent.addActor(indonesian);
    english.setX(parent.getWidth() / 2.0F - english.getWidth() / 2.0F);
    russian.setX(parent.getWidth() / 2.0F - russian.getWidth() / 2.0F);
    indonesian.setX(parent.getWidth() / 2.0F - indonesian.getWidth() / 2.0F);
    float height = parent.getHeight();
    float scale = 1;
    // With scale fixed at 1, the first button sits 200 below the top and each next one sits its
    // predecessor's height plus 13 lower. In a 600-high parent with 80-high buttons that gives y
    // 400, 307 and 214. The third row's gap uses the first button's height.
    float top = height - 200.0F * scale;
    english.setY(top);
    float spacing = scale * 13.0F;
    float russianY = top - (russian.getHeight() + spacing);
    russian.setY(russianY);
    indonesian.setY(russianY - (english.getHeight() + spacing));
  }
}
