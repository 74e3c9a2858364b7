/*
 * Runs remoteInfoCheck once and prints the returned item as JSON, printing nothing for a null
 * result; ServerResultException propagates out of main.
 */
package com.quanemex.connect.test;

import com.quanemex.connect.RemoteInfoProxy;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.po.RemoteInfoItem;

public class Test {

	public static void main(String[] args) throws ServerResultException {
		RemoteInfoItem item = RemoteInfoProxy.remoteInfoCheck();
		if(item != null) {
			System.out.println(item.toJSONString());
		}
	}
}
