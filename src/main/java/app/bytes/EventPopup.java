/*
 * Loads tab-separated event rows from an asset file once, during construction, and later shows a
 * help popup for each event that the login service has switched on. The popup flags string from
 * axLogin is read position by position against the event list, so the row order in the file
 * decides which flag governs which event. A per-event setting under the HELP group suppresses that
 * event's popup once it holds "1".
 */
package app.bytes;

import android.content.Context;

import axis.services.login.axLogin;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import app.config.MapEvent;
import app.config.SettingStore;
import app.landscape.ScreenManager;

import quarinex.wow.threetempo.MainActivity;

public class EventPopup {
	private String assetFolder = "tab";
	private String charsetName = "MS949";
	private String eventFile = "event.pup";

	private Context context = null;
	private ArrayList<MapEvent> events;

	public EventPopup(Context ctx) {
		this.context = ctx;

		events = new ArrayList<MapEvent>();
		initialize();
	}

    private BufferedReader openReader(String folder, String file)
    {
        return TextUtils2.readFile(this.context, "ThreeTempo", assetFolder, folder, file);
    }

    /**
     * Each line is split on tabs; lines with fewer than two fields are skipped and fields after
     * the second are ignored. The first field is the on/off flag, and the second is the map name
     * later handed to the popup view.
     */
    private void loadEvents(){
        BufferedReader reader;
        reader = openReader(eventFile, charsetName);
        if(reader == null)
            return;

        String buffer;
        String[] values;

        try {
            while((buffer = reader.readLine()) != null) {
                values = buffer.split("\t");
                if (values.length >= 2) {
                    MapEvent event = new MapEvent();
                    event.m_strEvent = values[0];
                    event.m_strMapName = values[1];

                    events.add(event);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	private void initialize() {
		loadEvents();
	}

	public void sohwEventPopup() {
		for (int i = 0; i < events.size(); i++) {
			// Events past the end of the flags string are never shown, and a flag is on only when
			// its character is exactly '1'.
			if (i < axLogin.sharedService().m_popup.length() && axLogin.sharedService().m_popup.charAt(i) == '1') {
				MapEvent event = events.get(i);

				if (event != null) {
					// Setting keys count from 1, so event 0 uses HELP_EVENT_POPUP1 and event 2
					// uses HELP_EVENT_POPUP3.
					String eventPopup = String.format("HELP_EVENT_POPUP%d", i + 1);

					if (event.m_strEvent != null && event.m_strEvent.equals("1")) {
						String eventPopup1 = SettingStore.getValue("HELP", eventPopup);

						if (eventPopup1 == null || !eventPopup1.equals("1")) {
							MainActivity.sharedActivity().getManagementScreen()
									.createPopupView(event.m_strMapName,
											MainActivity.sharedActivity().getManagementScreen()
													.getRect(ScreenManager.ViewSlot.ViewAll));
						}
					} else {
						// An event whose flag is not "1" has its suppression setting reset to "0",
						// so its popup can show again once the flag is turned back on.
						SettingStore.setValue("HELP", eventPopup, "0");
					}
				}
			}
		}
	}
}
