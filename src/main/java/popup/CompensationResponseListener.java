/*
 * Receives the HTTP reply listing pending compensations and applies each new one on the render
 * thread. A 200 reply is parsed as JSON; if it has no children, an ActionTask with 3 is posted,
 * while a non-200 status, a failure or a cancellation each post an ActionTask with 4. Each entry
 * whose "_id" is not among the saved compensation ids may remove ads, raise level progress and
 * grant inventory items, and its id is then appended to a comma-separated preference. After the
 * loop, deleteCompensation is called with a MenuRedirect that carries whether any entry was
 * applied.
 */
package popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.EventDispatcher;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.teskin.vanEvents.ItemTransactionEvent;
import app.effects4.TaskScheduler;
import app.gamecore.Wallet;
import app.platform2.CompensationManager;

public final class CompensationResponseListener implements Net.HttpResponseListener {
	public final UpdatesPopup updatesPopup;

	public CompensationResponseListener (UpdatesPopup popup) {
		this.updatesPopup = popup;
	}

	public void cancelled () {
		// Cancellation takes the same path as a failure, so both end in the same posted task.
		failed(null);
	}

	public void failed (Throwable error) {
		Gdx.app.postRunnable(new ActionTask(4));
	}

	public void handleHttpResponse (Net.HttpResponse httpResponse) {
		if (httpResponse.getStatus().getStatusCode() == 200) {
			String response = httpResponse.getResultAsString();
			final JsonValue dataList = new JsonReader().parse(response);
			System.out.println("stop");
			if(dataList.child() == null)
			{
				Gdx.app.postRunnable(new ActionTask(3));
			}
			else
			{
				// The compensations change the profile, the wallet and the preferences, which the
				// render thread reads each frame: they are applied there, not on the network's thread.
				Gdx.app.postRunnable(new Runnable() {
					public void run () {
						boolean anyProcessed = false;
						for(JsonValue comp = dataList.child(); comp != null; comp=comp.next())
						{
							boolean toDelete = false;
							if(comp.has("_id"))
							{
								String id = comp.getString("_id");

								// true when this compensation was already applied earlier
								boolean needProcessing = false;
								// A match sets needProcessing, which skips the whole entry; a null
								// array means no earlier ids are checked.
								String[] savedIds = CompensationManager.getCompensationIds();
								if(savedIds != null){
									for (int i = 0; i < savedIds.length; i++) {
										if(savedIds[i].equals(id))
										{
											needProcessing = true;
											break;
										}
									}
								}
								if(!needProcessing)
								{
									if(comp.has("adsFree"))
									{
										boolean adsFree = comp.getBoolean("adsFree");
										// Only a true value is applied, so a compensation never
										// turns ads back on.
										if(adsFree)
										{
											PlayerProfile profile = GameMain.getProfile();
											profile.adsRemoved = adsFree;
											profile.prefs.putBoolean("ads.free", adsFree).flush();
											EventDispatcher.send("reconfigure.ads", null);
										}
									}

									if(comp.has("currentCumulativeLevel"))
									{
										int currentLevel = comp.getInt("currentCumulativeLevel");
										// Progress is only ever raised. With a stored maximum of
										// 10 and a payload of 25, every level is first saved back
										// to 0, and then levels 1 to 24 are recorded with
										// arguments 3 and 50000.
										if(currentLevel > GameMain.getProfile().getMaxLevel())
										{
											for(int i = 1; i < GameMain.getGameInfo().getTotalLevels(); ++i)
											{
												GameMain.getProfile().setCurrentLevel(i);
												GameMain.getLevelData().saveLevel((byte) 0, i, 0);
											}

											for(int i = 1; i < currentLevel; ++i)
											{
												GameMain.getProfile().setCurrentLevel(i);
												GameMain.getProfile().recordLevelResult(3, 50000);
											}
											// The scheduler's cached maximum is read from the
											// profile after the replay, so it matches the new
											// progress.
											TaskScheduler.maxLevel = GameMain.getProfile().getMaxLevel();
										}
									}


									JsonValue inventoryJson = comp.getChild("inventory");
									// Each child of "inventory" is a name-to-count pair; for
									// example, {"coins": 500} grants 500 of the item named coins.
									while (inventoryJson != null) {
										String name = inventoryJson.name;
										int count = inventoryJson.asInt();
										Wallet.grantItem(count, ItemTransactionEvent.Placement.update, name);
										inventoryJson = inventoryJson.next();
									}

									String _id = comp.getString("_id");
									// Ids accumulate comma-separated: a stored "a" and a new id
									// "b" become "a,b". Flushing after each entry writes the
									// change to storage.
									if(GameMain.getPreferences().contains("CompensationManager_DATA_KEY"))
									{
										String oldString = GameMain.getPreferences().getString("CompensationManager_DATA_KEY");
										GameMain.getPreferences()
												.putString("CompensationManager_DATA_KEY", oldString + "," + _id)
												.flush();
									}
									else
									{
										GameMain.getPreferences()
												.putString("CompensationManager_DATA_KEY", _id)
												.flush();
									}
									toDelete = true;
								}
							}
							if(toDelete)
							{
								anyProcessed = true;
							}
						}

						// This runs once after the loop, even when no entry was new, and passes
						// anyProcessed on.
						CompensationManager.deleteCompensation(new MenuRedirect(anyProcessed, 0));
					}
				});
			}
		} else {
			// Any status other than 200 takes the failure path.
			this.failed((Throwable)null);
		}

	}
}
