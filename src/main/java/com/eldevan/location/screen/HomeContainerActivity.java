/*
 * Hosts the five bottom tabs of the main screen in one content container. The constructor fills
 * parallel five-slot icon arrays and makes tab 2 current, and onCreate binds each tab layout and
 * icon, tags each layout with its index, then opens tab 2. selectTab is the single switching path:
 * it swaps icons, hides every fragment made so far and shows or lazily adds the chosen one in one
 * transaction. Back first returns to tab 2, then needs a second press within three seconds to
 * finish every activity in ActivityStack.
 */
package com.eldevan.location.screen;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.ActivityStack;
import app.base.BaseActivity;
import app.home.ui.HomeTabFragment;
import app.home.ui.LocationFragment;
import app.home.ui.LocationTabFragment;
import app.home.ui.MenuTabFragment;
import app.home.ui.SosTabFragment;

import com.eldevan.location.client.R;

public class HomeContainerActivity extends BaseActivity {

    /**
     * Set in onCreate, and selectTab uses it, so selectTab must not run before onCreate.
     */
    public FragmentManager fragmentManager;

	/**
	 * Each tab fragment stays null until its tab is first selected; after that it is kept and only
	 * hidden or shown.
	 */
	public HomeTabFragment firstTabFragment;
	public LocationTabFragment secondTabFragment;
	public LocationFragment thirdTabFragment;
	public SosTabFragment fourthTabFragment;
	public MenuTabFragment fifthTabFragment;
	
	/**
	 * Parallel arrays indexed by tab 0–4: slot i of normalIconArray and selectedIconArray holds
	 * the two icons for tabIconArray[i].
	 */
	public LinearLayout[] tabLayoutArray;
	public ImageView[] tabIconArray;
	public int[] normalIconArray;
	public int[] selectedIconArray;
	/**
	 * Index last passed to selectTab; starts at 2, the tab that back returns to.
	 */
	public int currentTab;
	/**
	 * True for three seconds after the first back press on tab 2; a back press while it is true
	 * exits.
	 */
	public boolean exitPending;
	
	public HomeContainerActivity(){
		super();
		
		this.tabLayoutArray = new LinearLayout[5];
		this.tabIconArray  = new ImageView[5];
		this.normalIconArray = new int[]{R.mipmap.tab_one, R.mipmap.tab_two, R.mipmap.tab_three, R.mipmap.tab_four, R.mipmap.tab_five};
		this.selectedIconArray = new int[]{R.mipmap.tab_one_s, R.mipmap.tab_two_s, R.mipmap.tab_three_s, R.mipmap.tab_four_s, R.mipmap.tab_five_s};
		this.currentTab = 2;
		this.exitPending = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_home_container);
		
		setLightStatusBar();
		BaseActivity.setTransparentStatusBar(this);
		
		this.fragmentManager = getFragmentManager();
		
		tabLayoutArray[0] = findViewById(R.id.layout_tab_1);
		// The tag is the index that tabClickListener reads back as an Integer, so it must match
		// the array slot and the switch case in selectTab.
		tabLayoutArray[0].setTag(0);
		tabLayoutArray[0].setOnClickListener(tabClickListener);
		tabIconArray[0] = findViewById(R.id.tab_btn_1);
		
		tabLayoutArray[1] = findViewById(R.id.layout_tab_2);
		tabLayoutArray[1].setTag(1);
		tabLayoutArray[1].setOnClickListener(tabClickListener);
		tabIconArray[1] = findViewById(R.id.tab_btn_2);
		
		tabLayoutArray[2] = findViewById(R.id.layout_tab_3);
		tabLayoutArray[2].setTag(2);
		tabLayoutArray[2].setOnClickListener(tabClickListener);
		tabIconArray[2] = findViewById(R.id.tab_btn_3);
		
		tabLayoutArray[3] = findViewById(R.id.layout_tab_4);
		tabLayoutArray[3].setTag(3);
		tabLayoutArray[3].setOnClickListener(tabClickListener);
		tabIconArray[3] = findViewById(R.id.tab_btn_4);
		
		tabLayoutArray[4] = findViewById(R.id.layout_tab_5);
		tabLayoutArray[4].setTag(4);
		tabLayoutArray[4].setOnClickListener(tabClickListener);
		tabIconArray[4] = findViewById(R.id.tab_btn_5);
		
	    selectTab(currentTab);
	}
	
	@Override
	public void onBackPressed() {
		
		// From any other tab, back only switches to tab 2; it neither starts the exit countdown
		// nor closes anything.
		if(currentTab != 2){
			selectTab(2);
			return;
		}
	
		// A second back press within 3 seconds closes every open activity
		if(!exitPending){
			exitPending = true;
			showToastResId(R.string.tab_three_exit);
			// The delayed task only clears the flag, so a press after the 3000 ms window shows the
			// toast again and starts a new countdown.
			new Handler().postDelayed(new Runnable() {
	             @Override
	                    public void run() {
	                        exitPending = false;
	                    }
	                }, 3000L);
		} else{
	        // Finishing every activity in the shared stack that is not already finishing, then
	        // calling super, closes the whole app and not just this screen.
	        for (Activity activity : ActivityStack.activities) {
	        	if(activity.isFinishing()){
	        		continue;
	        	}
	        	
	        	activity.finish();
	        }
	        
	        super.onBackPressed();
		}
        
	}
	
	public View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast needs the Integer tag set in onCreate; for example, a tap on layout_tab_4
			// yields 3 and opens the fourth fragment.
			int num = (Integer) v.getTag();
			selectTab(num);
		}
	};
	
    public void selectTab(int num) {
    	currentTab = num;
    	
    	// Exactly one icon gets its selected image; a num outside 0–4 leaves all five icons
    	// normal.
    	for(int i = 0; i< 5; i++){
    		if(num == i){
    			tabIconArray[i].setImageResource(selectedIconArray[i]);
    		} else{
    			tabIconArray[i].setImageResource(normalIconArray[i]);
    		}
    	}
    	
    	FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the chosen one visible; the null checks
        // skip tabs that were never opened.
        if (this.firstTabFragment != null) {
        	transaction.hide(this.firstTabFragment);
        }
        if (this.secondTabFragment != null) {
        	transaction.hide(this.secondTabFragment);
        }
        if (this.thirdTabFragment != null) {
        	transaction.hide(this.thirdTabFragment);
        }
        if (this.fourthTabFragment != null) {
        	transaction.hide(this.fourthTabFragment);
        }
        if (this.fifthTabFragment != null) {
        	transaction.hide(this.fifthTabFragment);
        }
        
        Fragment fragment;
        switch (num) {
	        case 0:
	        	// Each case either reuses the kept fragment and shows it, or on first use creates
	        	// it and adds it to id_content; the add branch breaks before show because a newly
	        	// added fragment is already visible.
	        	if (this.firstTabFragment != null) {
	        		fragment = this.firstTabFragment;
	        	} else {
	        		this.firstTabFragment = new HomeTabFragment();
	        		fragment = this.firstTabFragment;
	        		transaction.add(R.id.id_content, fragment);
	        		break;
	        	}
	        	transaction.show(fragment);
	        	break;
	        	
	        case 1:
	        	if (this.secondTabFragment != null) {
	        		fragment = this.secondTabFragment;
	        	} else {
	        		this.secondTabFragment = new LocationTabFragment();
	        		fragment = this.secondTabFragment;
	        		transaction.add(R.id.id_content, fragment);
	        		break;
	        	}
	        	transaction.show(fragment);
	        	break;
	        	
	        case 2:
	        	if (this.thirdTabFragment != null) {
	        		fragment = this.thirdTabFragment;
	        	} else {
	        		this.thirdTabFragment = new LocationFragment();
	        		fragment = this.thirdTabFragment;
	        		transaction.add(R.id.id_content, fragment);
	        		break;
	        	}
	        	transaction.show(fragment);
	        	break;
	        	
	        case 3:
	        	if (this.fourthTabFragment != null) {
	        		fragment = this.fourthTabFragment;
	        	} else {
	        		this.fourthTabFragment = new SosTabFragment();
	        		fragment = this.fourthTabFragment;
	        		transaction.add(R.id.id_content, fragment);
	        		break;
	        	}
	        	transaction.show(fragment);
	        	break;
	        	
	        case 4:
	        	if (this.fifthTabFragment != null) {
	        		fragment = this.fifthTabFragment;
	        	} else {
	        		this.fifthTabFragment = new MenuTabFragment();
	        		fragment = this.fifthTabFragment;
	        		transaction.add(R.id.id_content, fragment);
	        		break;
	        	}
	        	transaction.show(fragment);
	        	break;
	        	
	        // For an unknown index, the committed transaction only hides fragments, so the
	        // container is left empty.
	        default:
	        	break;
        }
        
        transaction.commit();
    }
    
}
