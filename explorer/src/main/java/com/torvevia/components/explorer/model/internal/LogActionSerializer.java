/*
 * Formats explorer action activity as multi-line text for logging. renderActions lists, for each
 * ID in a map, the actions under it with their display name and whether licenses and rights enable
 * them, between start and end marker lines. The renderActionExecution overloads write an Executing
 * action header, then one line per data node with its ID and CUID, then any extra argument. Each
 * method builds its own writer and returns the text, so no state is kept between calls.
 */
package com.torvevia.components.explorer.model.internal;

import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.actions.UREActionParameter.BranchDataSourceDataNode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogActionSerializer {
	private static final String START_BATCH_LOG = "Start batch log";
	private static final String END_BATCH_LOG = "End batch log";
	
	private static final String ID_COLON = "ID:";
	private static final String TAB = "\t";
	private static final String LICENSE_COLON = "License:";
	private static final String RIGHTS_COLON = "Rights:";
	private static final String TAB_UNIQUE_NAMES_COLON = "\tunique names:";
	private static final String TAB_DEST_ID_COLON = "\tdest ID:";
	private static final String TAB_SOURCE_ID_COLON = "\tsource ID:";
	private static final String SPACE_CUID_COLON = " CUID:";
	private static final String TAB_NODE_ID_COLON = "\tnode ID:";
	private static final String TAB_NAME_COLON = "\tname:";
	private static final String TAB_MARK_AS_READ_COLON = "\tmark as read:";
	
	/**
	 * Keys must be Integer IDs and values Lists of IAction, or the casts throw ClassCastException;
	 * output follows the map's key order. Key 7 with action Delete enabled by license only gives
	 * ID:7 then a tab and Delete License:true Rights:false.
	 */
	public static String renderActions(Map map){
		StringWriter buffer = new StringWriter();
		// PrintWriter holds no buffer of its own over a StringWriter, so the text is complete for
		// toString without a flush.
		PrintWriter out = new PrintWriter(buffer);
		
		out.println(START_BATCH_LOG);
        Iterator idIt = map.keySet().iterator();
        while(idIt.hasNext()){
        	// A null key passes the cast and prints as null; a missing list for a key throws
        	// NullPointerException at the list cast and iterator call.
        	Integer id = (Integer) idIt.next();
        	Iterator actionsIt = ((List) map.get(id)).iterator();
	        out.print(ID_COLON);
	        out.println(id);
	        while(actionsIt.hasNext()){
	        	IAction action = (IAction) actionsIt.next();
	        	out.print(TAB);      	
	        	out.print(action.getDisplayName());
	        	out.print(' ');
	        	out.print(LICENSE_COLON);
	        	out.print(action.isEnabledByLicenses());
	        	out.print(' ');
	        	out.print(RIGHTS_COLON);
	        	out.println(action.isEnabledByRights());
	        }       
        }
        out.println(END_BATCH_LOG);
        
        return buffer.toString();
	}
	
	/**
	 * Uses Class.toString, so the text reads class and the fully qualified name, then invoked.
	 */
	public static String renderActionInvocation(Class actionClass){
		return actionClass + " invoked";
	}
	
	/**
	 * Writes a source line for each node, then the single destination and the uniqueNames flag; a
	 * null flag prints as null, and every list element must be a BranchDataSourceDataNode.
	 */
	public static String renderActionExecution(Class actionClass, List nodes, BranchDataSourceDataNode dest, Boolean uniqueNames){
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);
	
		out.println("Executing action " + actionClass);
		Iterator it = nodes.iterator();
		while(it.hasNext()){
			BranchDataSourceDataNode node = (BranchDataSourceDataNode) it.next();
			out.print(TAB_SOURCE_ID_COLON);
			out.print(node.m_dataNode.getID());
			out.print(SPACE_CUID_COLON);
			out.println(node.m_dataNode.getCUID());
		}
		out.print(TAB_DEST_ID_COLON);
		out.print(dest.m_dataNode.getID());
		out.print(SPACE_CUID_COLON);
		out.println(dest.m_dataNode.getCUID());
		out.print(TAB_UNIQUE_NAMES_COLON);
		out.println(uniqueNames);
		
		return buffer.toString();
	}
	
	/**
	 * Single-node form: one node line followed by the name exactly as passed, null included.
	 */
	public static String renderActionExecution(Class actionClass, BranchDataSourceDataNode node, String newName){
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);
		
		out.println("Executing action " + actionClass);
		out.print(TAB_NODE_ID_COLON);
		out.print(node.m_dataNode.getID());
		out.print(SPACE_CUID_COLON);
		out.println(node.m_dataNode.getCUID());
		out.print(TAB_NAME_COLON);
		out.println(newName);
		
		return buffer.toString();
	}
	
	/**
	 * Node lines only, with nothing after the last node.
	 */
	public static String renderActionExecution(Class actionClass, List nodes){
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);
		
		out.println("Executing action " + actionClass);
		Iterator it = nodes.iterator();
		while(it.hasNext()){
			BranchDataSourceDataNode node = (BranchDataSourceDataNode) it.next();
			out.print(TAB_NODE_ID_COLON);
			out.print(node.m_dataNode.getID());
			out.print(SPACE_CUID_COLON);
			out.println(node.m_dataNode.getCUID());
		}
		
		return buffer.toString();
	}
	
	/**
	 * Same node lines as the list-only overload, followed by the markAsRead flag on its own line.
	 */
	public static String renderActionExecution(Class actionClass, List nodes, boolean markAsRead){
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);
		
		out.println("Executing action " + actionClass);
		Iterator it = nodes.iterator();
		while(it.hasNext()){
			BranchDataSourceDataNode node = (BranchDataSourceDataNode) it.next();
			out.print(TAB_NODE_ID_COLON);
			out.print(node.m_dataNode.getID());
			out.print(SPACE_CUID_COLON);
			out.println(node.m_dataNode.getCUID());
		}
		out.print(TAB_MARK_AS_READ_COLON);
		out.println(markAsRead);
		
		return buffer.toString();
	}
}
