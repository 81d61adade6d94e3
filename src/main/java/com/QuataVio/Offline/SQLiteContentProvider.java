/*
 * Abstract ContentProvider base holding a ThreadLocal Boolean, so each calling thread keeps its
 * own transaction flag.
 */
package com.QuataVio.Offline;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
	}
