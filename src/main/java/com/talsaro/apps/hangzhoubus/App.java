/*
 * Keeps one Application instance, set in onCreate and returned by getSingleton, which returns null
 * until onCreate has run. It also starts ADDManager with itself and holds two stop lists, names
 * and ids, that other code stores and reads through plain accessors.
 */
package com.talsaro.apps.hangzhoubus;

import android.app.Application;

import com.talsaro.kakaview.ADDManager;

import java.util.List;

public class App extends Application {
	private static App singleton;
    
    /**
     * Both lists stay null until their setters are called, and nothing here keeps the two lists
     * the same length.
     */
    private List<String> allStopNamesData;
    private List<String> allStopIdsData;
    @Override
    public void onCreate() {
        super.onCreate();
        
        singleton = this;
        ADDManager.getaDDManager(this).init(this);
    }
    
    public static App getSingleton() {
        return singleton;
    }

	public List<String> getAllStopNamesData() {
		return allStopNamesData;
	}

	public void setAllStopNamesData(List<String> allStopNamesData) {
		this.allStopNamesData = allStopNamesData;
	}

	public List<String> getAllStopIdsData() {
		return allStopIdsData;
	}

	public void setAllStopIdsData(List<String> allStopIdsData) {
		this.allStopIdsData = allStopIdsData;
	}
}
