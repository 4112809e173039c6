/*
 * Writes the rewards entered in a compensation popup into a JSON writer: the coin text field
 * first, then the tertiary, secondary and primary booster arrays in that order. Each value goes
 * under its own key, coins under "COINS_ID" and boosters under their booster id, and zero or
 * negative counts are left out.
 */
package popup;

import app.data.JsonWriter2;

public final class LevelRewardFieldFiller implements JsonWriter2.FieldFiller {
    public final CompensationPopup dialog;

    public LevelRewardFieldFiller(CompensationPopup dialog) {
        this.dialog = dialog;
    }

    @Override public final void fillFields(JsonWriter2 jsonWriter) {
        // Empty or non-numeric text counts as no coins. Coins are written only when positive.
        int count;
        try {
            // A negative entry such as "-3" parses without error and is then dropped by the
            // positive check below.
            count = Integer.valueOf(dialog.coinsField.getText());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count > 0) {
            jsonWriter.put(count, "COINS_ID");
        }
        // Each booster array is scanned in full; an empty array writes nothing, and entries with a
        // count of 0 are skipped.
        for (int i = 0; i < dialog.tertiaryBoosters.length; i++) {
            CompensationPopup.BoosterItem item = dialog.tertiaryBoosters[i];
            int count2 = item.boosterCount;
            if (count2 > 0) {
                jsonWriter.put(count2, item.boosterId);
            }
        }
        for (int i = 0; i < dialog.secondaryBoosters.length; i++) {
            CompensationPopup.BoosterItem item2 = dialog.secondaryBoosters[i];
            int count3 = item2.boosterCount;
            if (count3 > 0) {
                jsonWriter.put(count3, item2.boosterId);
            }
        }
        for (int i = 0; i < dialog.primaryBoosters.length; i++) {
            CompensationPopup.BoosterItem item3 = dialog.primaryBoosters[i];
            int count4 = item3.boosterCount;
            if (count4 > 0) {
                jsonWriter.put(count4, item3.boosterId);
            }
        }
    }
}
