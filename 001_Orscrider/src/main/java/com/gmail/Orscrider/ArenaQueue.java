package com.gmail.Orscrider;

import java.util.ArrayList;

/**
 * The names of the players waiting for a match, in the order they joined.
 */
public class ArenaQueue {

	private ArrayList<String> pNames = new ArrayList<String>();

	public void add(String pName) {
		pNames.add(pName);
	}

	public boolean contains(String pName) {
		return pNames.contains(pName);
	}

	public int size() {
		return pNames.size();
	}

	public void removepName(String pName) {
		pNames.remove(pName);
	}

	/**
	 * The 0-based place in the queue, or -1 for a name that is not queued.
	 */
	public int getIndexOf(String pName) {
		return pNames.indexOf(pName);
	}

	public String getpName(int index) {
		return pNames.get(index);
	}

	public void removeIndex(int index) {
		pNames.remove(index);
	}
}
