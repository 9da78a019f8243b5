/*
 * Checks whether an incoming message is a non-null Report, yet dealObject returns false for every
 * input, whether or not it matches.
 */
package com.altaza.mmsgateway.filter;

import com.altaza.base.persist.Report;
import com.techcenter.util.chain.ISimpleFilter;

/**
 * Lets every report pass through the chain unchanged.
 */
public class MmsReportInHubFilter implements ISimpleFilter{

	public boolean dealObject(Object msg) {
		if (!isMatch(msg))
            return false;
		
        return false;
	}

	
	/**
	 * The instanceof test already rejects null.
	 */
	private boolean isMatch(Object msg){
	       if(msg != null && (msg instanceof Report) )
	           return true;
	        else
	            return false;
	        }
}
