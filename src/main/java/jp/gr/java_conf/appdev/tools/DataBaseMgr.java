/*
 * Wraps one SQLite file and one table behind an Android helper, and describes each row as an
 * ordered list of named, typed values. Callers first open the helper with a file name, a table
 * name and a row template; the template also drives table creation when the file is first opened.
 * They then open a readable or writable database handle, run inserts, updates, deletes and queries
 * built from the template's names and types, and close the handle and helper in reverse order.
 * Query results are read into a template either by row position or by a cursor loop of start,
 * repeated reads that advance the cursor, and end. Rows can be collected into lists that keep a
 * current index and can be searched or sorted by an integer value.
 */
package jp.gr.java_conf.appdev.tools;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataBaseMgr {
	/**
	 * The activity is also the context passed to the helper; init reports failure when it is null.
	 */
	private Activity mActivity = null;
	/**
	 * Non-null exactly while a helper is open; isOpenHelper tests only this reference.
	 */
	private DataBaseHelper mDataBaseHelper = null;
	/**
	 * Handle used by every statement method; it is non-null only between a successful openDb and
	 * closeDb, and most data methods do nothing while it is null.
	 */
	private SQLiteDatabase mDatabase = null;
	
	public DataBaseMgr (Activity activity){
		mActivity = activity;
	}
	
	/**
	 * Closes any open helper and its database handle so a later openHelper starts fresh, and
	 * returns true only when an activity was supplied, since the helper needs it as context.
	 */
	public boolean init() {
		boolean ret = false;
		
		closeHelper();
		
		if(mActivity != null){
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Closing is best effort, so this returns true in every case.
	 */
	public boolean end(){
		closeHelper();
		return true;
	}
	
	/**
	 * Does nothing if a helper is already open, so the file, table name and template from the
	 * first call stay in effect until closeHelper. Returns whether a helper exists afterwards; if
	 * the constructor throws, the field stays null and false is returned.
	 */
	public boolean openHelper(String filename,String dbName,RecordData record){
		ToolDbg.logout("openHelper "+filename+" , " +dbName);
		if( !isOpenHelper() ){
			try {
				mDataBaseHelper = new DataBaseHelper( getActivity(),filename, null, 1);
				mDataBaseHelper.setDbName(dbName);
				mDataBaseHelper.setRecordData(record);
			} catch (Exception e) {}
		}
		
		return isOpenHelper();
	}
	
	public boolean closeHelper(){
		if( isOpenHelper() ){
			// The database handle is closed before the helper that produced it.
			closeDb();
			try {
				mDataBaseHelper.close();
			} catch (Exception e) {}

			mDataBaseHelper = null;
		}
		
		// True when no helper remains, including when none was open to begin with.
		return !isOpenHelper();
	}
	
	
	public boolean isOpenHelper(){
		return (mDataBaseHelper != null);
	}
	
	public Activity getActivity(){
		return mActivity;
	}
	
	/**
	 * A true read flag selects getReadableDatabase and false selects getWritableDatabase; either
	 * one may trigger onCreate when the file is new. Returns null when there is no helper or when
	 * an exception is thrown; the exception is logged, not rethrown.
	 */
	private SQLiteDatabase getDb(boolean read){
		ToolDbg.logout("getDb( "+read+" )");
		
		SQLiteDatabase ret = null;
		
		if( isOpenHelper() ){
			try {
				if( read ){
					ret = mDataBaseHelper.getReadableDatabase();	
					if( ret == null )
					{
						ToolDbg.logout("error mDataBaseHelper.getReadableDatabase");
					}
				}else{
					ret = mDataBaseHelper.getWritableDatabase();
					if( ret == null )
					{
						ToolDbg.logout("error mDataBaseHelper.getWritableDatabase");
					}			
				}
			} catch (Exception e) {
				ToolDbg.logout("Exception! "+e);		
			}
		}

		ToolDbg.logout("getDb( "+read+" ) -end -> " + ret);
		
		return ret;
	}
	
	/**
	 * Returns true only when a non-null handle closed without throwing.
	 */
	private boolean releseDb(SQLiteDatabase db){
		ToolDbg.logout("releseDb");
		
		boolean ret = false;
		
		if( db != null )
		{
			try {
	            db.close();
	            ret = true;
			} catch (Exception e) {}
		}
		
		ToolDbg.logout("releseDb  -end  "+ret);
		
		return ret;
	}
	
	public boolean isOpenDb(){
		return (mDatabase != null);
	}
	
	/**
	 * Returns false both when opening fails and when a handle is already open, so check isOpenDb
	 * to learn whether a handle is available. The read flag of the first successful call sets the
	 * handle's mode until closeDb.
	 */
	public boolean openDb(boolean read){
		boolean ret = false;
		if( !isOpenDb() ){
			mDatabase = getDb(read);
			ret = isOpenDb();
		}
		
		return ret;
	}
	
	/**
	 * The field is cleared even if closing throws, so isOpenDb turns false either way; returns
	 * true whenever a handle had been open.
	 */
	public boolean closeDb(){
		boolean ret = false;
		
		if( isOpenDb() ){
			releseDb(mDatabase);
			mDatabase = null;		
			ret = true;
		}
		
		return ret;
	}
	
	public String getDbName(){
		return (  (mDataBaseHelper!=null)  ? mDataBaseHelper.getDbName() : null);
	}
	
	/**
	 * Runs a raw statement on the open handle; any exception is logged and turned into false.
	 */
	public boolean execSQL( String sql ){
		boolean ret = false;
		
		try {
			mDatabase.execSQL(sql);
			ret = true;
		} catch (Exception e) {
			ToolDbg.logout("Exception! execSQL "+e);	
		}
		return ret;
	}
	
	/**
	 * Returns null when no handle is open; otherwise the caller owns the returned cursor and must
	 * close it. Exceptions from rawQuery are not caught here.
	 */
	public Cursor query( String sql ){
		Cursor c = null;
		if( isOpenDb() ){
			c  = mDatabase.rawQuery(sql,  null);
		}
		return c;
	}
	
	
	/**
	 * Builds one insert from the template: each non-null value adds its name to the column list
	 * and a literal to the value list, in the same order. A null text becomes an empty string
	 * literal, and integers are written as decimal digits. Example: name text "O'Neil" and age
	 * integer 30 give insert into T(name,age) values ('O''Neil',30);. Returns true only when
	 * execution does not throw.
	 */
	public boolean addRecordData( RecordData record  ){
		ToolDbg.logout("addRecordData");
		boolean ret = false;
		
		if( isOpenDb() )
		{
			ToolDbg.logout("addRecordData - 1");			
			if( record != null ){
				ToolDbg.logout("addRecordData - 2");				
				int num = record.size();
				ToolDbg.logout("num="+num);
				
				String dbName = mDataBaseHelper.getDbName();
				ToolDbg.logout("dbName="+dbName);
				
				String sql_datalist = "(";
				String sql_valuelist = "(";
				
				// Counts values written rather than indexes, so a null entry at the start does not
				// produce a leading comma.
				int count = 0;
				RecordDataValue value;
				for (int k = 0; k < num; k++) {
					value =  record.get(k);
					if ( value != null ){
						
						if( count > 0 ){
							sql_datalist += ",";
							sql_valuelist += ",";
						}
						
						sql_datalist += value.mDataName;
						
						switch (value.mDataType) {
						case RecordDataValue.DATATYPE_TEXT:
								if( value.getValueStr() == null ){
									sql_valuelist += "''";
								}else{
										// single quotes are doubled to keep the SQL literal intact
										sql_valuelist += "'" + value.getValueStr().replace("'", "''") + "'";
								}
								break;
						case RecordDataValue.DATATYPE_INTEGER:
								sql_valuelist += value.getValueInt();
								break;
						default:		
								break;
						}

						count++;
						
					}
				}
				
				sql_datalist += ")";
				sql_valuelist += ")";
				
				// The table name is the one the helper received in openHelper.
				String sql = "insert into "+dbName+sql_datalist +" values "+sql_valuelist+";";
				
		        ToolDbg.logout("sql : "+sql);
		        
				try {
					mDatabase.execSQL(sql);
					ret = true;
				} catch (Exception e) {
					ToolDbg.logout("Exception! execSQL "+e);	
				}
			}
		}
		ToolDbg.logout("addRecordData -end "+ret);			
		return ret;
	}
	
	/**
	 * Builds name=literal pairs the same way as addRecordData and appends the caller's where text
	 * unchanged. Example: name text "a", age 5 and where "id=3" give update T set name='a',age=5
	 * where id=3. Every matching row changes, and true means the statement ran, however many rows
	 * matched.
	 */
	public boolean setRecordData( RecordData record,String where ){
		ToolDbg.logout("setRecordData");
		boolean ret = false;
		
		if( isOpenDb() && (record != null) )
		{
			int num = record.size();
			ToolDbg.logout("num="+num);
			
			String dbName = mDataBaseHelper.getDbName();
			ToolDbg.logout("dbName="+dbName);
			
			String sql_datalist = "";
			int count = 0;
			RecordDataValue value;
			for (int k = 0; k < num; k++) {
				value =  record.get(k);
				if ( value != null ){
					
						if( count > 0 ){
							sql_datalist += ",";
						}
						
						sql_datalist += value.mDataName+"=";
						
						switch (value.mDataType) {
						case RecordDataValue.DATATYPE_TEXT:
								if( value.getValueStr() == null ){
									sql_datalist += "''";
								}else{
										// single quotes are doubled to keep the SQL literal intact
										sql_datalist += "'" + value.getValueStr().replace("'", "''") + "'";
								}
								break;
						case RecordDataValue.DATATYPE_INTEGER:
								sql_datalist += value.getValueInt();
								break;
						default:		
								break;
						}
						
						count++;
				}
			}
			
			String sql = "update "+dbName+" set "+sql_datalist +" where "+where;
			
	        ToolDbg.logout("sql : "+sql);
	        
			try {
				mDatabase.execSQL(sql);
				ret = true;
			} catch (Exception e) {
				ToolDbg.logout("Exception! execSQL "+e);	
			}
	}
	ToolDbg.logout("setRecordData -end "+ret);
	return ret;
}
	
	/**
	 * Selects the template's columns from all rows with no filter or order, then fills the
	 * template from the row at position index. Cursor column k matches template entry k because
	 * the column list is built in template order. Returns true when at least one text or integer
	 * value was filled. An index outside the result, such as -1 or the row count, leaves the
	 * template unchanged and returns false.
	 */
	public boolean getRecord( RecordData record,int index ){
		ToolDbg.logout("getRecord");
		
		boolean ret = false;
		
		if( isOpenDb() && (record != null) )
		{
			int num = record.size();
			ToolDbg.logout("num="+num);
			
			String dbName = mDataBaseHelper.getDbName();
			
			// One slot per template entry keeps positions aligned; a null entry becomes an empty
			// name.
			String []columnlist = new String [num];
			
			RecordDataValue value;
			for (int k = 0; k < num; k++) {
				value =  record.get(k);
				if ( value != null ){
					columnlist[k] = value.mDataName;
				}else{
					columnlist[k] = "";
				}
			}
			
			try {
				Cursor c  = mDatabase.query(dbName,columnlist,null,null,null,null,null);
				if( c != null ){

					// Returns false for any index outside the result, which skips the fill.
					if (c.moveToPosition(index)) {
						ToolDbg.logout("++++++++++++++++++++++++");
						for (int k = 0; k < num; k++) {
							value =  record.get(k);
							if ( value != null ){
								switch (value.mDataType) {
								case RecordDataValue.DATATYPE_TEXT:
										value.setValue( c.getString(k) );
										ret = true;
										break;
								case RecordDataValue.DATATYPE_INTEGER:
									value.setValue( c.getLong(k) );
									ret = true;
									break;
								default:		
										break;
								}
							}
						}
						ToolDbg.logout("++++++++++++++++++++++++");
					}
					// The cursor is closed here once reading is done, so nothing is handed back to
					// the caller.
					c.close();
					
				}
			} catch (Exception e) {
				ToolDbg.logout("Exception! "+e);	
			}
			ToolDbg.logout("++++++++++++++++++++++++");
		}
		ToolDbg.logout("getRecord - end -> "+ret);
		return ret;
	}


	/**
	 * Template-based start: the where text may hold ? placeholders, which are bound in order from
	 * params.
	 */
	public Cursor queryRecordStart( RecordData record,String where,String []params ){
		return queryRecordStart(record,where,params,null);
	}
	/**
	 * Raw-SQL start: the SQL runs as given, and its column order must match the template later
	 * passed to queryRecord.
	 */
	public Cursor queryRecordStart( String sql ){
		return queryRecordStart(null,null,null,sql);
	}
	
	/**
	 * Only one path runs, and a non-null sql wins over the template. Either way the returned
	 * cursor is already moved to its first row for queryRecord and must later go to
	 * queryRecordEnd. Returns null when no handle is open, when both sql and template are null, or
	 * when the query throws.
	 */
	private Cursor queryRecordStart( RecordData record,String where,String []params,String sql ){
		ToolDbg.logout("queryRecordStart " +where+"   " + sql);
		
		Cursor ret = null;
		
		if( isOpenDb() )
		{
			
			if( ( sql != null ) || ( record != null ) ){
				
				int num = 0;
				
				if( record != null ){
					num = record.size();
				}
				
				ToolDbg.logout("num="+num);


				if( sql != null ){
					
					try {
						Cursor c  = mDatabase.rawQuery(sql ,null);
						if( c != null ){
							int count = c.getCount();
							ToolDbg.logout("getCount\t: "+count);
							// Moving to the first row here lets the first queryRecord call read
							// without moving first; on an empty result the cursor is still
							// returned.
							c.moveToFirst();
							ret = c;
						}
					} catch (Exception e) {
						ToolDbg.logout("Exception! rawQuery "+e);	
					}
					
				}else{
					if( mDataBaseHelper != null ){
						
						String dbName = mDataBaseHelper.getDbName();
						
						String []columnlist = new String [num];
						
						RecordDataValue value;
						for (int k = 0; k < num; k++) {
							value =  record.get(k);
							if ( value != null ){
								columnlist[k] = value.mDataName;
							}else{
								columnlist[k] = "";
							}
						}
						
						try {
							Cursor c  = mDatabase.query(dbName,columnlist,where,params,null,null,null);
							if( c != null ){
								int count = c.getCount();
								ToolDbg.logout("getCount\t: "+count);
								c.moveToFirst();
								ret = c;
							}
						} catch (Exception e) {
							ToolDbg.logout("Exception! query "+e);	
						}
					}
				}
			}
		}
		ToolDbg.logout("queryRecordStart -end -> "+(ret==null ? "error" : "ok") );
		return ret;
	}
	
	/**
	 * Reads the cursor's current row into the template by position, then advances the cursor.
	 * Returns 1 when another row follows and 0 when this was the last row or the move threw.
	 * Returns -1 when nothing could be read, such as with a null argument or an empty cursor where
	 * every read throws. After both 1 and 0 the template holds a valid row, so a loop processes it
	 * and stops after 0 or -1.
	 */
	public int queryRecord( Cursor c,RecordData record )
	{
		int ret = -1;
		
		if( ( c != null ) && ( record != null ) )
		{
			int column = c.getColumnCount();
			int num = record.size();		
			ToolDbg.logout("queryRecord column "+column);		
			ToolDbg.logout("queryRecord num "+num);
			int count = 0;
			RecordDataValue value;
			for (int k = 0; k < num; k++) {
				value =  record.get(k);
				if ( value != null ){
					try {
						switch (value.mDataType) {
						case RecordDataValue.DATATYPE_TEXT:
								// Each read has its own try, so a failing column skips only that
								// value and the rest are still read.
								try {
									value.setValue( c.getString(k) );
									count++;
								} catch (Exception e) {
									ToolDbg.logout("Exception!  value.setValue(c.getString(i)); : "+e);	
								}
								break;
						case RecordDataValue.DATATYPE_INTEGER:
								try {
									value.setValue( c.getLong(k));
									count++;
								} catch (Exception e) {
									ToolDbg.logout("Exception!  value.setValue(c.getLong(i)); : "+e);	
								}
								break;
						default:
								ToolDbg.logout("queryRecord value.mDataType" + value.mDataType);			
								break;
						}
					} catch (Exception e) {
						ToolDbg.logout("queryRecord Exception!  "+e);
						return -1;
					}
				}
			}
			
			// The cursor advances only when some value was read, so a row that yields nothing
			// returns -1 without moving.
			if( count > 0 ){

				
				try {
					boolean is_move = c.moveToNext();
					ret = ( is_move ) ? 1 : 0;
				} catch (Exception e) {
					ToolDbg.logout("Exception! moveToNext\t: "+e);
					ret = 0;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Closes a cursor from queryRecordStart; returns false for null or when close throws.
	 */
	public boolean queryRecordEnd( Cursor c )
	{
		boolean ret = false;
		if( c != null )
		{
			try {	
				c.close();
				ret = true;
			} catch (Exception e) {}
		}
		return ret;
	}
	
	
	/**
	 * Counts every row in the table by running an unfiltered query on the template's columns and
	 * taking the cursor count. Returns 0 when no handle is open, the template is null, or the
	 * query throws.
	 */
	public int getRecordNum(  RecordData record ){
		int ret = 0;
		
		if( isOpenDb() && (record != null) )
		{
			int num = record.size();
			ToolDbg.logout("num="+num);
			
			String dbName = mDataBaseHelper.getDbName();
			
			String []columnlist = new String [num];
			
			RecordDataValue value;
			for (int k = 0; k < num; k++) {
				value =  record.get(k);
				if ( value != null ){
					columnlist[k] = value.mDataName;
				}else{
					columnlist[k] = "";
				}
			}
			
			try {
				Cursor c  = mDatabase.query(dbName,columnlist,null,null,null,null,null);
				if( c != null ){
					ret = c.getCount();
					c.close();
				}
			} catch (Exception e) {
				ToolDbg.logout("Exception! "+e);	
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Deletes every row whose column valuename equals value. The value is bound through the ?
	 * placeholder, while the column name goes into the SQL text as given. True means the statement
	 * ran, even if no row matched.
	 */
	public boolean deleteRecord( String valuename,String value ){
		boolean ret = false;
		
		if( isOpenDb() && (valuename != null ))
		{
			String dbName = mDataBaseHelper.getDbName();
			String sql = "delete from "+dbName+" where "+valuename+"=?";
			
			try {
				mDatabase.execSQL(sql, new Object[]{ value });
				ret = true;
			} catch (Exception e) {
				ToolDbg.logout(""+e);
			}
		}
		return ret;
	}
	
	
	/**
	 * Walks all rows in table order and renders each as a block framed by plus-sign lines, with
	 * one "name : value" line per non-null template entry in template order; the same text is also
	 * logged. Returns an empty string when no handle is open, the template is null, or the table
	 * is empty.
	 */
	public String dbgOutString( RecordData record ){
		ToolDbg.logout("dbgOutString");
		
		String ret = "";
		
		if( isOpenDb() && (record != null) )
		{
			int num = record.size();
			ToolDbg.logout("num="+num);
			
			String kai = "\n";
				
			String dbName = mDataBaseHelper.getDbName();
			
			String []columnlist = new String [num];
			
			
			RecordDataValue value;
			for (int k = 0; k < num; k++) {
				value =  record.get(k);
				if ( value != null ){
					columnlist[k] = value.mDataName;
				}else{
					columnlist[k] = "";
				}
			}
			
			try {
				Cursor c  = mDatabase.query(dbName,columnlist,null,null,null,null,null);
				if( c != null ){
					boolean moveToFirst = c.moveToFirst();
					if (moveToFirst) {
						do {
							ToolDbg.logout("++++++++++++++++++++++++");
							ret += "++++++++++++++++++++++++";
							ret += kai;
							for (int k = 0; k < num; k++) {
								value =  record.get(k);
								if ( value != null ){
									// Values of an unknown type print as an empty string.
									String str = "";
									switch (value.mDataType) {
									case RecordDataValue.DATATYPE_TEXT:
											str = c.getString(k);
											break;
									case RecordDataValue.DATATYPE_INTEGER:
											str = ""+c.getLong(k);
											break;
									default:		
											break;
									}
									ToolDbg.logout(value.mDataName+" : "+str);
									ret += value.mDataName+" : "+str;
									ret += kai;
								}
							}
							ToolDbg.logout("++++++++++++++++++++++++");
							ret += "++++++++++++++++++++++++";
							ret += kai;
							
						} while (c.moveToNext());
					}
					c.close();
				}
			} catch (Exception e) {
				ToolDbg.logout("Exception! "+e);	
			}
			ToolDbg.logout("++++++++++++++++++++++++");
		}
		return ret;
	}
	
	
	/**
	 * Keeps the table name and template so onCreate can build the table. The helper is always
	 * constructed with version 1, and onUpgrade is left empty.
	 */
	public class DataBaseHelper extends SQLiteOpenHelper {

    	private String mDbName = null;
    	private RecordData mRecord = null;
    	/**
    	 * Set only when the create statement ran without throwing in this instance; opening a file
    	 * that already exists leaves it false.
    	 */
    	private boolean mTableCreatedFlag = false;
    	
        public DataBaseHelper(Context context, String filename,
                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, filename, factory, version);
        }

        /**
         * Called by the helper when the file holds no database yet. Builds a create statement with
         * one "name type" column for each entry that has both a name and a known type. Example:
         * name text and age integer give create table if not exists T(name text,age integer);.
         * Nothing runs when the template is empty or no entry qualifies.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	ToolDbg.logout("DataBaseHelper onCreate");
        	
         	if ( (db != null) && (mDbName != null) && (mRecord != null) ){
             
        		int numValue = mRecord.size();
        		if( numValue > 0) {
        			
        			 String sql = 
               			   "create table if not exists "+mDbName+"(";
        			 
        			 int count = 0;
        			 RecordDataValue recVaue;
        			 for (int k = 0; k < numValue; k++) {
        				 recVaue = mRecord.get(k);
        				 if ( recVaue != null){
        					String typetext = recVaue.getTypeText();
        					String name = recVaue.getDataName();
      					    if( (name != null) && ( typetext != null ) ) {
            					sql +=  ((count>0) ? "," : "" )
                                         +name +" "+ typetext;
            					count++;
      					    }
        				 }
        			 }
       			 
        			 if( count > 0)
        			 {
        				 sql += ");";
        			 
        				 ToolDbg.logout("execSQL "+sql);
        			        try {
        				    db.execSQL(sql);
        				    mTableCreatedFlag = true;
        			        } catch (Exception e) {
        			        	ToolDbg.logout("Exception! execSQL "+e);	
        			        }
        			        ToolDbg.logout("--"); 
        			 }
        		}	 
         	}
	        ToolDbg.logout("DataBaseHelper onCreate - end "+mTableCreatedFlag);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
            
        /**
         * A null name is ignored, so the previous name stays.
         */
        public void setDbName( String dbName ){
        	if( dbName != null )
        		mDbName = new String(dbName);
        }
        
        public String getDbName(){
        	return mDbName;
        }
        
        /**
         * Stores the reference itself, so changes to the template made before the first open still
         * affect the created columns.
         */
        public void setRecordData( RecordData record ){
        	mRecord = record;
        }
        
        public boolean isCreatedTable(){
        	return mTableCreatedFlag;
        }
    }
	
	/**
	 * One row: an ordered list of typed values plus an integer id. Lookups by name scan from the
	 * start and stop at the first match, so a duplicate name hides later entries.
	 */
	public static class RecordData extends ArrayList<RecordDataValue> {
		private int mId = 0;
		
		public RecordData() {
			super();
		}
		
		public RecordData(int id){
			super();
			setId(id);
		}
		
		public RecordData(RecordData recordData) {
			super();
			copy(recordData);
		}
	
		/**
		 * Replaces the contents with new value objects copied from the source, so later edits to
		 * this list's values leave the source untouched; a null source entry becomes a blank value
		 * of unknown type. Returns true when at least one value was added; a null or empty source
		 * leaves this list empty and returns false.
		 */
		public boolean copy(RecordData recordData) {
			boolean ret = false;
			
			clear();

			if( recordData != null ){
			
				setId( recordData.getId() );
				RecordDataValue newvalue;
				
				int num = recordData.size();
				
				for (int k = 0; k < num; k++) {
					newvalue = new RecordDataValue( recordData.get(k) );
					ret |= add( newvalue );
				}
			}
			return ret;
		}
		
		public void setId(int id){
			mId = id;
		}
		
		public int getId(){
			return mId;
		}
		
		/**
		 * Clears each value's string and integer but keeps names and types, so the template can be
		 * reused for the next row.
		 */
		public void release_data(){
			int num = size();
			
			RecordDataValue value;
			for (int k = 0; k < num; k++) {
				value =  get(k);
				if ( value != null ){
					value.release_data();
				}
			}
		}
		
		/**
		 * Returns the type of the first entry with this name, or DATATYPE_UNKNOWN when none
		 * matches.
		 */
		public int getValueType(String name) {
			int ret = RecordDataValue.DATATYPE_UNKNOWN;
			if( name != null ){
				int num = size();
				RecordDataValue value;
				
				for (int k = 0; k < num; k++) {
					value =  get(k);
					if ( (value != null) && 
						 ( ( value.mDataName != null ) && (value.mDataName.equals(name) ) ) ){
						ret = value.mDataType;
						break;
					}
				}
			}
			return ret;
		}
		
		public RecordDataValue getValue(String name) {
			RecordDataValue ret = null;
			if( name != null ){
				int num = size();
				RecordDataValue value;
				
				for (int k = 0; k < num; k++) {
					value =  get(k);
					if ( (value != null) && 
						 ( ( value.mDataName != null ) && (value.mDataName.equals(name) ) ) ){
						ret = value;
						break;
					}
				}
			}
			return ret;
		}

		/**
		 * Only integer entries match; a missing name, or a name held by a text entry, yields
		 * errorvalue.
		 */
		public long getValue_int(String name,long errorvalue) {
			long ret = errorvalue;
			if( name != null ){
				int num = size();
				RecordDataValue value;
				
				for (int k = 0; k < num; k++) {
					value =  get(k);
					if ( (value != null) && 
						( ( value.mDataName != null ) && 
								( value.mDataType == RecordDataValue.DATATYPE_INTEGER ) &&
								(value.mDataName.equals(name) ) ) ){
						ret = value.getValueInt();
						break;
					}
				}
			}
			return ret;
		}

		/**
		 * Only text entries match; null is returned when none does, which looks the same as a
		 * stored null.
		 */
		public String getValue_Str(String name) {
			String ret = null;
			if( name != null ){
				int num = size();
				RecordDataValue value;
				
				for (int k = 0; k < num; k++) {
					value =  get(k);
					if ( (value != null) && 
						( ( value.mDataName != null ) && 
							( value.mDataType == RecordDataValue.DATATYPE_TEXT ) &&
								(value.mDataName.equals(name) ) ) ){
						ret = value.getValueStr();
						break;
					}
				}
			}
			return ret;
		}
		
		
		/**
		 * Overwrites the first entry with the same name by copying every field from newvalue, type
		 * included. No entry is ever added, so an unknown name returns false.
		 */
		public boolean setValue(RecordDataValue newvalue) {
			boolean ret = false;
			if( (newvalue != null) && (newvalue.mDataName != null) ){
				int num = size();
				RecordDataValue value;

				for (int k = 0; k < num; k++) {
					value =  get(k);
					if ( (value != null) && 
							( value.mDataName != null ) && (value.mDataName.equals( newvalue.mDataName ) ) ) {
							value.copy(newvalue);
							ret = true;
							break;
					}
				}
			}
			return ret;
		}

		/**
		 * Changes only an entry that is already an integer; a text entry with this name is left
		 * alone and false is returned.
		 */
		public boolean setValue(String name,long setvalue) {
			boolean ret = false;
			if( name != null ){
				int num = size();
				RecordDataValue value;

				for (int k = 0; k < num; k++) {
					value =  get(k);
					if ( (value != null) && 
							( ( value.mDataName != null ) && 
									( value.mDataType == RecordDataValue.DATATYPE_INTEGER ) &&
									( value.mDataName.equals(name) ) ) ) {
							value.setValue(setvalue);
							ret = true;
							break;
					}
				}
			}
			return ret;
		}

		/**
		 * Changes only an entry that is already text; an integer entry with this name is left
		 * alone and false is returned.
		 */
		public boolean setValue(String name,String setvalue) {
			boolean ret = false;
			if( name != null ){
				int num = size();
				RecordDataValue value;
				
				for (int k = 0; k < num; k++) {
					value =  get(k);
					if ( (value != null) && 
							( ( value.mDataName != null ) && 
									( value.mDataType == RecordDataValue.DATATYPE_TEXT ) &&
									(value.mDataName.equals(name) ) ) ){
						value.setValue(setvalue);
						ret = true;
						break;
					}
				}
			}
			return ret;
		}
	}
	
	/**
	 * A list of rows with a current index, an id, and free integer and string slots for the
	 * caller. Null rows are refused by add, and get returns null instead of throwing for an index
	 * outside the list.
	 */
	public static class RecordDataList extends ArrayList<RecordData> {
		
		/**
		 * Not checked against the size; getCurrent returns null when it points outside the list.
		 */
		private int mCurrentIndex = 0; 
		private int mId = 0;
		private int mUserInfoInt = 0;
		private String mUserInfoStr = null;
		private RecordListSort mRecordListSort = null;
		
		public RecordDataList() {
			super();
		}

		/**
		 * Empties each row before dropping it, so row objects still referenced elsewhere are
		 * emptied too.
		 */
		@Override
		public void clear(){
			int num = size();
			RecordData record;
			for( int k=0; k< num; k++)
			{
				record = super.get(k);
				if( record != null ){
					try {
						record.clear();
					} catch (Exception e) {}		
				}
			}
			super.clear();
		} 
		
		@Override
		public boolean add(RecordData record){
			boolean ret = false;
			
			if( record != null){
				try {
					ret = super.add(record);
				} catch (Exception e) {}
			}
			
			return ret;
		}

		@Override
		public RecordData get(int index){
			RecordData ret = null;
			if( (index >= 0 ) 
					&& (index < size()) ){
				ret = super.get(index);
			}
			return ret;
		}
		
		public RecordData getCurrent(){
			return get( getCurrentIndex() );
		}
		
		public int getCurrentIndex(){
			return mCurrentIndex;
		}
		
		public void setCurrentIndex(int index){
			mCurrentIndex = index;
		}

		public void setId(int id){
			mId = id;
		}
		
		public int getId(){
			return mId;
		}
		
		public void setUserInfo( String info ){
			mUserInfoStr = ( info == null ) ? null : new String(info);
		}
		
		public void setUseInfo( int info ){
			mUserInfoInt = info;
		}
		
		public String getUserInfo_str(){
			return ( mUserInfoStr );

		}
		
		public int getUserInfo_int(){
			return ( mUserInfoInt );
		}
		
		/**
		 * Returns false instead of throwing when either index is out of range.
		 */
		public boolean swap(int index1,int index2){
			boolean ret = false;
			try {
				Collections.swap(this,index1,index2);
				ret = true;
			} catch (Exception e) {}
			return ret;
		}
		
		public boolean sort(String valuename) {
			return sort(valuename,false);
		}
		
		/**
		 * ソートを行う。
		 * @param valuename Dataを指定する。
		 * @param fRev true=降順　false=昇順
		 * @return ソートの可否
		 */
		public boolean sort(String valuename,boolean fRev) {
			// One comparator is kept and reused, with its name and direction replaced on each
			// call. Rows are compared by integer value, and a missing or text value counts as 0.
			// Example: ages 30, missing and 5 sort ascending as missing, 5, 30.
			boolean ret = false;
			
			if( valuename != null ){
				
				if( mRecordListSort == null ){
					mRecordListSort = new RecordListSort(valuename);		
				}else{
					mRecordListSort.setValueName(valuename);
				}
				mRecordListSort.mReversSort = fRev;
				
				try {
					Collections.sort(this, mRecordListSort);
				    ret = true;
				} catch (Exception e) {}
			}
			
			return ret;
		}
		
		/**
		 * Returns the index of the first row at or after startIndex whose same-named value has the
		 * same type and an equal value, or -1 when none does.
		 */
		public int search(RecordDataValue searchvalue){
			return search(searchvalue,0);
		}
		
		public int search(RecordDataValue searchvalue,int startIndex){
			int ret = -1; 
			if( (searchvalue != null) && (searchvalue.mDataName != null) ){
				
				int num = size();
				RecordData record;
				RecordDataValue currentvalue;
				for( int k=startIndex;k<num;k++ ){
					record = super.get(k);
					if( record != null ){
						// Only the first entry with this name in each row is compared; text values
						// match when both are null or both strings are equal.
						currentvalue = record.getValue( searchvalue.mDataName );
						if( ( currentvalue != null)&&
							currentvalue.isEqual(searchvalue))
						{
							ret = k;
							break;
						}
					}
				}
			}
			return ret;
		}
		
		public int search( String valuename,long value ){
			return search(valuename,value,0);
		}

		public int search( String valuename,long value,int startIndex ){
			// setValue(long) marks the probe as integer, so only integer entries can match.
			RecordDataValue v = new RecordDataValue();
			v.setValue(value);
			v.setDataName( valuename );
			return search(v,startIndex);
		}
		
	}
	
	/**
	 * Orders RecordData rows by one named value; the pair compares as equal when either argument
	 * is not a RecordData or no name is set.
	 */
	public static class RecordListSort 
		implements Comparator{
		
		private String mValueName = null;
		/**
		 * While true, the type check is skipped and both values are read as integers.
		 */
		private boolean mQuick = true;
		/**
		 * When true, larger values come first.
		 */
		public boolean mReversSort = false;
		
		
		public RecordListSort(){};
		
		public RecordListSort(String valueName){
			setValueName(valueName);
		}
		
		public void setValueName(String valueName) {
			mValueName = valueName;
		}
		
		@Override
		public int compare(Object lhs, Object rhs) {
			int ret = 0;
			if( (mValueName != null) && 
					(lhs instanceof RecordData) &&
					(rhs instanceof RecordData) ){
				
				RecordData record1 = (RecordData)lhs; 
				RecordData record2 = (RecordData)rhs;
			
				int type = RecordDataValue.DATATYPE_INTEGER;
				if(!mQuick){
					int type1 = record1.getValueType(mValueName);
					int type2 = record2.getValueType(mValueName);
		
					if( type1 == type2){
						type = type1;
					}else{
						return ret;
					}
				}
					
					switch (type) {
					case RecordDataValue.DATATYPE_INTEGER:
						{
							long errorvalue = 0;
							long value1 = record1.getValue_int(mValueName,errorvalue);
							long value2 = record2.getValue_int(mValueName,errorvalue);
							if(mReversSort){
								ret = Long.compare(value2, value1);
							}else{
								ret = Long.compare(value1, value2);
							}
							break;
						}
					default:
						break;
					}
				}
			
			return ret;
		}
	}

	
	/**
	 * One named, typed column value that holds both a string and a long; mDataType says which of
	 * the two is meaningful and follows the last setValue call.
	 */
	public static class RecordDataValue {
		public static final int DATATYPE_UNKNOWN = 0;
		public static final int DATATYPE_TEXT = 10;
		public static final int DATATYPE_INTEGER = 20;
		public String mDataName = null;
		public int mDataType = DATATYPE_UNKNOWN;
		public boolean mEnableValue = false;
		public String mValue_str = null;
		public long mValue_int = 0;
		
		public RecordDataValue(){
			release();
		}
		
		/**
		 * A name alone makes a text column.
		 */
		public RecordDataValue(String dataName){
			release();
			setDataName(dataName);
			mDataType = DATATYPE_TEXT;
		}
		
		public RecordDataValue(String dataName,int type){
			release();
			setDataName(dataName);
			setDataType(type);
		}
		
		/**
		 * A null source gives a blank value of unknown type.
		 */
		public RecordDataValue( RecordDataValue value ){
			release();
			copy(value);
		}
		
		/**
		 * Unlike release, this keeps the name and type.
		 */
		public void release_data(){
			mValue_str = null;
			mValue_int = 0;
		}
		
		public void release(){
			mDataName = null;
			mDataType = DATATYPE_UNKNOWN;
			mEnableValue = false;
			mValue_str = null;
			mValue_int = 0;
		}
	
		/**
		 * Both value setters run, and each changes the type, so the final setDataType call is what
		 * restores the source type. Example: copying an integer value sets type text, then
		 * integer, then the source's integer.
		 */
		public void copy( RecordDataValue value ){
			release();
			if( value != null )
			{
				setDataName( value.getDataName() );
				enableValue( value.isEnableValue() );
				setValue(  value.getValueStr() );
				setValue(  value.getValueInt() );
				setDataType( value.getDataType() );
			}
		}
		
		/**
		 * Equal only when names and types match. Text compares strings, with null equal to null,
		 * and integer compares the longs; an unknown type is never equal.
		 */
		public boolean isEqual(RecordDataValue value){
			boolean ret = false;
			if( ( value != null ) && (value.mDataName != null)&&
					( mDataName != null )&& mDataName.equals(value.mDataName)
					&& ( mDataType == value.mDataType ) ){
				
				  switch (mDataType) {
				  case DATATYPE_TEXT:
					  if( (mValue_str == null) && (value.mValue_str == null) ){
						  ret = true;
					  }else{
						  if( (mValue_str != null) && (value.mValue_str != null) ){
							  ret = mValue_str.equals(value.mValue_str);
						  }
					  }
					  break;
				  case DATATYPE_INTEGER:
					  if( mValue_int == value.mValue_int ){
						  ret = true;
					  }else{
						  ret = false;
					  }
					  break;
				  default:
					  break;
				  }
			}
			
			return ret;
		}
		
		public void setDataName(String name){
			mDataName = (name == null) ? null : new String(name);
		}
		
		public String getDataName(){
			return mDataName;
		}
		
		public void setDataType(int type){
			mDataType = type;
		}

		public int getDataType(){
			return mDataType;
		}
		
		public void enableValue(boolean enable){
			mEnableValue = enable;
		}
		
		public boolean isEnableValue(){
			return mEnableValue;
		}
		
		/**
		 * Also switches the type to text, so storing a string into an integer entry changes its
		 * column type.
		 */
		public void setValue(String value){
			mValue_str = (value == null) ? null : new String(value);
			mDataType = DATATYPE_TEXT;
		}

		/**
		 * Also switches the type to integer, so storing a number into a text entry changes its
		 * column type.
		 */
		public void setValue(long value){
			mValue_int = value;
			mDataType = DATATYPE_INTEGER;
		}
		
		public String getValueStr(){
			return mValue_str;
		}
		
		public long getValueInt(){
			return mValue_int;
		}
		
		public String getTypeText(){
			return getTypeText(mDataType);
		}
		
		/**
		 * Returns the SQLite column type word, or null for any other type, which makes onCreate
		 * skip that column.
		 */
		public static String getTypeText(int type) {
			String ret = null;
			switch (type) {
			case RecordDataValue.DATATYPE_INTEGER:
				ret = "integer";
				break;
			case RecordDataValue.DATATYPE_TEXT:			
				ret = "text";
				break;
		
			default:
				break;
			}
	
			return ret;
		}

	}
}
