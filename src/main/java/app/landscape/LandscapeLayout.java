/*
 * Sets up a landscape screen: it sizes the shared layout to the display, makes the activity's main
 * view group the content view, has the wizard build a landscape view over it and attaches the form
 * named in the last screen history entry. The view key returned by createView is stored and
 * exposed through getViewKey.
 */
package app.landscape;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.core.define.piAxisWizard;

import quarinex.wow.threetempo.MainActivity;

public class LandscapeLayout {

	/**
	 * 영역 정보를 가진 멤버
	 */
	private Rect    screenRect  = null;
	private Rect    rect        = null;
	/**
	 * Changed only through setLandUse; showLandScapeScreen does not touch it.
	 */
	private boolean landUse     = false;
	
	/**
	 * 메인액티비티 및 관리 객체
	 */
	private MainActivity      activity = null;
	private piAxisWizard      wizard   = null;
	private int               viewKey  = 0;
	
	/**
	 * 개별 영역 및 부모 영역 
	 */
    private ViewGroup mainViewGroup = null;

    public LandscapeLayout(MainActivity activity, piAxisWizard wizard, Rect landRect) {
    	this.activity   = activity;
        this.wizard     = wizard;
        this.rect       = landRect;
        // The main view group is captured once here, so a later showLandScapeScreen reuses it even
        // when given a different activity.
        this.mainViewGroup = activity.getMainViewGroup();
    }

    public Rect getRect() {
        return rect;
    }

    public int getViewKey() {
        return viewKey;
    }

    public boolean isLandUse() {
        return landUse;
    }

    public void setLandUse(boolean landUse) {
        this.landUse = landUse;
    }

    /**
     * LandScape Screen을 보여준다. 
     **/
    public void showLandScapeScreen(final MainActivity activity, final piAxisWizard wizard) {
    	this.activity = activity;
        this.wizard   = wizard;
        screenRect    = activity.getDisplayRect(false);
        AxisLayout.sharedLayout().setFormLandWidthwithViewWidth  (923 , screenRect.width());
        AxisLayout.sharedLayout().setFormLandHeightwithViewHeight(540, screenRect.height());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenRect.width(), screenRect.height(), Gravity.LEFT | Gravity.TOP);
        this.activity.setContentView(mainViewGroup, lp);
        // createView runs only after the landscape wizard is built on the view group, and the key
        // it returns is what attachForm uses below.
        this.wizard.createLandscapeWizard(mainViewGroup, screenRect); 
        this.wizard.setWizardLayout(1);
        viewKey = this.wizard.createView(screenRect);

        String showLandFormKey = this.activity.getManagementScreen().getLastScrHistoryMenuInfo().landFormName;
        // A null or blank form name falls back to "BLANK".
        if(showLandFormKey==null || showLandFormKey.trim().length()<1) {
            showLandFormKey = "BLANK";
        }
        this.wizard.attachForm(viewKey, showLandFormKey, 1);
    }

}
