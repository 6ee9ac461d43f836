package com.torvevia.components.explorer.model.sdk;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

/**
 * Formats the log text of SDK queries, as LogActionSerializer does for actions. Each method
 * returns a string and writes nowhere itself.
 */
class SDKLogActionSerializer {
	private static final String START_QUERY_LOG = "Start query log";
	private static final String END_QUERY_LOG = "End query log";
	private static final String START_QUERY_RESULT_LOG = "Start query result log";
	private static final String END_QUERY_RESULT_LOG = "End query result log";

	private static final String SIZE_COLON = "Size:";
	private static final String TAB_ID_COLON = "\tID:";
	private static final String TAB_NAME_COLON = "\tname:";

	/**
	 * The query text on its own line, between a start and an end line.
	 */
	static String renderQuery(String query){
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);

		out.println(START_QUERY_LOG);
		out.println(query);
		out.println(END_QUERY_LOG);

		return buffer.toString();
	}

	/**
	 * One line per object, in the collection's order, with its ID and title, for example
	 * "<TAB>ID:42<TAB>name:Sales".
	 */
	static String renderQueryResult(IInfoObjects result){
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);

		out.println(START_QUERY_RESULT_LOG);
		out.print(SIZE_COLON);
		out.println(result.size());
		Iterator it = result.iterator();
		while(it.hasNext()){
			IInfoObject obj = (IInfoObject) it.next();
			out.print(TAB_ID_COLON);
			out.print(obj.getID());
			out.print(TAB_NAME_COLON);
			out.println(obj.getTitle());
		}
		out.println(END_QUERY_RESULT_LOG);

		return buffer.toString();
	}
}
