/*
 * Keeps one process-wide set of live activities so that doExit can finish each of them and then
 * end the process.
 */
package com.elvano.sun1;

import android.app.Activity;

import java.util.HashSet;
import java.util.Iterator;

public class AcManager{
	
	private static AcManager _instance;
	/**
	 * A set, so adding the same activity twice still leaves one entry.
	 */
	private HashSet<Activity> _dic = new HashSet<Activity>();
	public static AcManager getInstance(){
		if(_instance==null){
			_instance = new AcManager();
		}
		return _instance;
	}
	public void addActivity(Activity ac){
		try {
			if(!_dic.contains(ac)){
			_dic.add(ac);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void remmoveActivity(Activity ac){
		if(_dic.contains(ac)){
			_dic.remove(ac);
		}
	}
	public void doExit(){
		try {	
			Activity ac;
			Iterator<Activity> it = _dic.iterator();
			while(it.hasNext()){
				ac = it.next();
				if(ac!=null){
					ac.finish();
				}
			}
			
		}
		 catch (Exception e) {
			e.printStackTrace();
		 }
		 finally{
			 // Runs in finally, so the process exits even when finishing an activity throws.
			 System.exit(0);
		 }
		
	}
	
}
