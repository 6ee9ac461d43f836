/*
 * Builds the column objects a repository explorer uses to fill its data nodes from SDK info
 * objects and to draw their table cells. createColumn copies display settings from a Column into a
 * ColumnInfo and returns one nested column class, chosen by comparing the column's definition
 * against each ColumnDefinition constant. A column takes part in up to three steps:
 * getAdditionalInfoObjects names extra objects to fetch by id (parents, categories, instances,
 * calendar templates). populateDataNode then copies values from one info object, and from the map
 * of fetched objects keyed by Integer id, onto the DataNode under the property names of the
 * column's definition. render finally turns those stored values into a CellValue. Most columns
 * read from a shortcut's target rather than from the shortcut itself, using
 * getAppropriateInfoObject and the static getTargetInfoObject.
 */
package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.ISAPInterface;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.BranchSortCriteria;
import com.torvevia.components.explorer.model.impl.CheckboxColumn;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.IMarkedAsReadColumn;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.IColumnFactory;
import com.torvevia.components.explorer.model.internal.PathFormatter;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.RootNodeIcon;
import com.torvevia.components.explorer.ui.impl.RootNodeIconTypeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.ICalendarDay;
import com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.plugin.desktop.shortcut.IShortcut;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Stateless factory; every call builds a fresh column and keeps no reference to it, so one factory
 * instance can serve many explorers.
 */
public class SDKColumnFactory implements IColumnFactory
{

    private static final long serialVersionUID = -7268741176528551060L;

    /**
     * Shared by all nested columns and by the static helpers at the end; SDK errors caught in this
     * file are logged here and processing goes on with whatever values were already stored.
     */
    private static final ILogger LOG = LoggerManager.getLogger(SDKColumnFactory.class);
    
    /**
     * Folder id at which path building stops: doSIPath ends its folder loop on it, doNoSIPath
     * returns before using it as a parent, and PathColumn never requests it as an extra object.
     */
    private static final int ID_CMS_CLUSTER_NODE = 4;
    
    /**
     * Factory method. Creates implementation class for the <code>Column</code> that is passed.
     * 
     * @param column            the <code>Column</code> definition
     * @param repositoryExplorer  the explorer, also used as localizer and SAP interface
     * 
     */
    public IColumn createColumn(Column column, IRepositoryExplorer repositoryExplorer)
    {
        // Bundle base name handed to every SDK column; Availability and ScheduleStatus read it
        // back through resourceBundleName to look up their translated labels.
        String resourceBundle = "com.torvevia.components.explorer.model.resource.ApplicationResources";
        ColumnDefinition columnDefinition  = column.getDefinition();

        // One ColumnInfo per call, filled from the Column's display settings; every branch below
        // passes it on except the Checkbox branch, which ignores it.
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setClientAction(column.getClientAction());
        columnInfo.setDrillDownOnContainerKind(column.shouldDrillDownOnContainerKind());
        columnInfo.setHeader(column.getHeader());
        columnInfo.setOnAction(column.getOnAction());
        columnInfo.setShowKindIcon(column.shouldShowKindIcon());
        // Sorting needs both switches: the definition's flag acts as a gate and the column's own
        // flag can only narrow it. Definition false gives false whatever the column says;
        // definition true and column false gives false; both true gives true.
        boolean sortable = columnDefinition.getSortable();
        if (sortable)
        {
            sortable = column.isSortable();
        }
        columnInfo.setSortable(sortable);
        columnInfo.setStyleInfo(column.getStyleInfo());
        columnInfo.setWidth(column.getWidth());
        columnInfo.setFilter(column.getFilter());

        // Start instantiating the real columns
        
        if (ColumnDefinition.Alerts.equals(columnDefinition))
        {
            // The definition is compared with equals against each constant in turn and the first
            // match returns at once. The explorer is passed twice, as repository explorer and as
            // localizer, so it has to implement both interfaces.
            return new AlertsColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
        }
        else
            if (ColumnDefinition.Availability.equals(columnDefinition))
            {
                return new AvailabilityColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
            }
            else
                if (ColumnDefinition.Category.equals(columnDefinition))
                {
                    return new CategoryColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                }
                else
                    if (ColumnDefinition.CreationTime.equals(columnDefinition))
                    {
                        return new CreationTimeColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                    }
                    else
                        if (ColumnDefinition.Description.equals(columnDefinition))
                        {
                            // Description and Name also receive the explorer as ISAPInterface;
                            // their columns use it for the language code and for the flag that
                            // says whether localized objects are supported.
                            return new DescriptionColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle,
                                repositoryExplorer);
                        }
                        else
                            if (ColumnDefinition.InstanceCount.equals(columnDefinition))
                            {
                                return new InstanceCountColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                            }
                            else
                                if (ColumnDefinition.Keyword.equals(columnDefinition))
                                {
                                    return new KeywordColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                }
                                else
                                    if (ColumnDefinition.Kind.equals(columnDefinition))
                                    {
                                        return new KindColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                    }
                                    else
                                        if (ColumnDefinition.KindIcon.equals(columnDefinition))
                                        {
                                            return new KindIconColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                        }
                                        else
                                            if (ColumnDefinition.LastRunTime.equals(columnDefinition))
                                            {
                                                return new LastRunTimeColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                            }
                                            else
                                                if (ColumnDefinition.MarkedAsRead.equals(columnDefinition))
                                                {
                                                    return new MarkedAsReadColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                                }
                                                else
                                                    if (ColumnDefinition.Name.equals(columnDefinition))
                                                    {
                                                        return new NameColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle,
                                                            repositoryExplorer);
                                                    }
                                                    else
                                                        if (ColumnDefinition.Owner.equals(columnDefinition))
                                                        {
                                                            return new OwnerColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                                        }
                                                        else
                                                            if (ColumnDefinition.ScheduleStatus.equals(columnDefinition))
                                                            {
                                                                return new ScheduleStatusColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                                            }
                                                            else
                                                                if (ColumnDefinition.ScheduleStatusIcon.equals(columnDefinition))
                                                                {
                                                                    return new ScheduleStatusIconColumn(column, columnInfo, repositoryExplorer, repositoryExplorer,
                                                                        resourceBundle);
                                                                }
                                                                else
                                                                    if (ColumnDefinition.Submitter.equals(columnDefinition))
                                                                    {
                                                                        return new SubmitterColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                                                    }
                                                                    else
                                                                        if (ColumnDefinition.UpdateTime.equals(columnDefinition))
                                                                        {
                                                                            return new UpdateTimeColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                                                        }
                                                                        else
                                                                            if (ColumnDefinition.EndTime.equals(columnDefinition))
                                                                            {
                                                                                return new EndTimeColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                                                            }
                                                                            else
                                                                                if (ColumnDefinition.UserFullname.equals(columnDefinition))
                                                                                {
                                                                                    return new UserFullnameColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                                                                }
                                                                                else
                                                                                    if (ColumnDefinition.Path.equals(columnDefinition))
                                                                                    {
                                                                                        return new PathColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                                                                    }
                                                                                    else
                                                                                        if (ColumnDefinition.Checkbox.equals(columnDefinition))
                                                                                        {
                                                                                            // The checkbox column is built without arguments, so
                                                                                            // none of the settings copied into columnInfo above
                                                                                            // reach it.
                                                                                            return new CheckboxColumn();
                                                                                        }
                                                                                        else
                                                                                            if (ColumnDefinition.DocumentSender.equals(columnDefinition))
                                                                                            {
                                                                                                return new DocumentSenderColumn(column, columnInfo, repositoryExplorer, repositoryExplorer,
                                                                                                    resourceBundle);
                                                                                            }
                                                                                            else
                                                                                                if (ColumnDefinition.DisplayPath.equals(columnDefinition))
                                                                                                {
                                                                                                    return new DisplayPathColumn(column, columnInfo, repositoryExplorer, repositoryExplorer, resourceBundle);
                                                                                                }

		// Reached only when no constant matched; the message carries the Column's string form so
		// the unrecognized definition can be identified in logs.
		throw new IllegalArgumentException("Unknown column definition: " + column);
	}

    /**
     * Common base of the SDK columns: resolves shortcuts to the object to read, copies a single
     * SDK property onto the node by index, and formats Date values in the user's time zone when
     * rendering.
     */
    private static abstract class SDKBaseColumn extends BaseColumn
    {
        /**
         * Kept so getAppropriateInfoObject can ask the definition whether shortcut or target
         * properties are wanted.
         */
        protected ColumnDefinition m_column;

        protected SDKBaseColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer repositoryExplorer, ILocalizable localizer, String resourceBundle)
        {
			// The definition's property name list becomes getProperties(); subclasses use
			// positions in that list as node keys, with index 0 as the main value the base render
			// reads.
			super(columnInfo, column.getDefinition().getProperties(), column.getDefinition().getHeaderKey(), repositoryExplorer, localizer, resourceBundle);   
            m_column = column.getDefinition();
        }

		/**
		 * This method fetches the infoObject to read from. If the object is of the "Shortcut" kind
		 * the definition of the column should be consulted to see if the
		 * column has been marked with a "Properties From Shortcut" option. If the column was NOT
		 * marked with that property, the shortcut's target is expected and hence the
		 * shortcut's target infoObject will be returned. If the column has been marked with "Properties from Shortcut"
		 * then explicit shortcut information is desired. In this case, the object returned corresponds to
		 * the "Shortcut" itself. 
		 *  
		 * @param infoObject	the infoobject
		 * @param infoObjects	the map of infoobjects
		 * @return the object to read the properties from, or null if a shortcut's target is unavailable
		 */
        protected IInfoObject getAppropriateInfoObject(Object infoObject, Map infoObjects)
        {
            // Cast infoObject to the appropriate class
            if (!(infoObject instanceof IInfoObject))
            {
                // Anything that is not an IInfoObject is rejected; a null argument also fails the
                // instanceof test and then throws NullPointerException from getClass().
                throw new IllegalArgumentException("Unsupported class type of infoObject: " + infoObject.getClass());
            }

            IInfoObject infoObj = (IInfoObject) infoObject;

            // Determine the kind of object this is
            boolean  isShortcut = false;
            String kind = null;
            try
            {
                // An SDKException leaves kind null, and a null kind is handled as a non-shortcut,
                // so the object itself is returned.
                kind = infoObj.getKind();
            }
            catch (SDKException e)
            {
                // errors are ignored here, the object is treated as no shortcut
            }
            
            if (null != kind)
            {
                // Exact, case-sensitive comparison; any other kind string, including "shortcut",
                // returns the object unchanged.
                if (kind.equals("Shortcut"))
                {
                    isShortcut = true;
                }
            }

            if (!isShortcut)
            {
                return infoObj;
            }

            // Without the shortcut option the target (or a localized report found for the
            // shortcut) is returned; this is null when the target was not fetched into the map,
            // and every caller then stores nothing for this column.
            if (!m_column.getPropertiesFromShortcut())
            {
                // Not concerned with the label's shortcut, fetch the real
                // object
                return getTargetInfoObject(infoObj, infoObjects);
            }

            // Column wants properties from shortcut
            return infoObj;
        }

        /**
         * Finds the appropriate infoObject - taking into account if it's a shortcut,
         * whether the SubQuery returned a target infoObject (according to definition of the column)
         * so that we can correctly store the value of a property returned from the SDK
         * into the datanode
         * 
         * @param searchedProperty the property that the node needs to display
         * @param nProperty the index of the column property under which the value is stored
         * @param dataNode the datanode in question
         * @param infoObject the infoobject representing the datanode
         * @param infoObjects a map represents the returned objects from the SubQuery
         */
        protected void storeProperty(Object searchedProperty, int nProperty, DataNode dataNode, Object infoObject, Map infoObjects)
        {
            // All storeProperty callers go through the same shortcut resolution, so a plain column
            // such as Owner shows the target's owner for a shortcut unless the definition asks for
            // shortcut properties.
            IInfoObject infoObj = getAppropriateInfoObject(infoObject, infoObjects);
            if (null==infoObj)
            {
                // nothing to do
                return;
            }
            IProperties properties = infoObj.properties();
            // searchedProperty may be a CePropertyID Integer or a plain property name String;
            // KindIcon passes "SI_ORIGINATING_CLUSTER" and DocumentSender "SI_DOC_SENDER".
            IProperty property = properties.getProperty(searchedProperty);
            if (null!=property)
            {
                // nProperty picks the node key from the definition's list: Description passes 1
                // for SI_ML_DESCRIPTION, so that value lands under the second property name. The
                // definition must have an entry at that index, otherwise List.get throws
                // IndexOutOfBoundsException; an absent SDK property leaves the node untouched.
                dataNode.addProperty(getProperties().get(nProperty), property.getValue());
            }
        }

        /**
         * Only the first property of the definition is considered; columns that need several
         * stored values override this method.
         */
        public CellValue render(UINode node)
        {
            Object propValue = null;
            if (getProperties().size() > 0)
            {
                propValue = node.getProperty(getProperties().get(0));
            }
            CellValue value;
            // Date values get locale and time zone formatting here; anything else, including a
            // missing value, is left to BaseColumn's render.
            if ((null != propValue) && (propValue instanceof Date))
            {
                // MEDIUM date style and SHORT time style in the viewer's preferred locale, so only
                // hours and minutes of the time are shown.
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, getLocalizable().getPreferredViewingLocale());
                try
                {
                    IEnterpriseSession enterpriseSession = (IEnterpriseSession) getRepositoryExplorer().getEnterpriseSession();
                    // The zone comes from the session user's settings by id; if the SDK call fails
                    // the error is logged and the formatter keeps the JVM default zone that
                    // getDateTimeInstance gave it.
                    TimeZone userTimeZone = TimeZone.getTimeZone(enterpriseSession.getUserInfo().getTimeZone().getID());
                    df.setTimeZone(userTimeZone);
                }
                catch (SDKException e)
                {
                    SDKColumnFactory.LOG.error("Error getting timezone", e);
                }
                value = new CellValue(df.format((Date) propValue));
            }
            else
            {
                value = super.render(node);
            }
            return value;
        }
    }
    
    private static class AlertsColumn extends SDKBaseColumn
    {
        private static final long serialVersionUID = -3733072317652508744L;

        private AlertsColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
        {
            super(column, columnInfo, er, l, rb);

            // SI_ALERTS is fetched for the extra objects too, and CI_INFOOBJECTS is searched, so
            // an instance requested by id below arrives with its own alerts.
            addAdditionalProperty("SI_ALERTS");

            // Required to fetch the last successful instance object
            addAdditionalTable("CI_INFOOBJECTS");
        }

        /**
         * Follows processing info, then the SI_ALERT_INFO bag, then its SI_TOTAL; returns null
         * when the processing info, the SI_ALERT_INFO property or its value is missing.
         */
        private Integer getAlertInfoTotal(IInfoObject obj)
        {
            Integer total = null;
            IProcessingInfo pi = obj.getProcessingInfo();
            if (null!=pi)
            {
                IProperty pAlertInfo = pi.properties().getProperty(PropertyIDs.SI_ALERT_INFO);
                IProperties alertInfo = null;
                if (null!=pAlertInfo)
                {
                    alertInfo = (IProperties)pAlertInfo.getValue();
                }
                if (null!=alertInfo)
                {
                    // When the alert info bag is present its SI_TOTAL entry is read without a null
                    // check, so the bag must carry it.
                    total = (Integer)alertInfo.getProperty(PropertyIDs.SI_TOTAL).getValue();
                }
            }
            return total;
        }

        /**
         * Walks the primary page objects and the tree query hints alike; every element of both
         * lists is cast to IInfoObject.
         */
        public IColumn.IdCuidHolder getAdditionalInfoObjects(List primaryPageInfos, List treeQueryHints)
        {
            IColumn.IdCuidHolder query = new IColumn.IdCuidHolder();
            List [] infoLists = new List [] { primaryPageInfos, treeQueryHints };
            
            for (int iList = 0; iList < infoLists.length; iList++)
            {
                List infos = infoLists[iList];
                Iterator iDn = infos.iterator();

                while (iDn.hasNext())
                {
                    Object next = iDn.next();
                    // Each node should be IInfoObject
                    IInfoObject infoObj = (IInfoObject)next;
                    
                    /*
                     * Does the store contain the alerts? Yes - do nothing
                     * No - use SI_LAST_SUCCESSFUL_INSTANCE_ID
                     */
                    IProperty propAlert = infoObj.properties().getProperty(CePropertyID.SI_ALERTS);
                    // Objects that already carry SI_ALERTS need nothing. Otherwise a positive
                    // alert total asks for the last successful instance: total 2 with
                    // SI_LAST_SUCCESSFUL_INSTANCE_ID 5012 adds id 5012; a total of 0 or null adds
                    // nothing.
                    if (null==propAlert)
                    {
                        Integer nAlerts = getAlertInfoTotal(infoObj);
                        if ((null!=nAlerts) && (nAlerts.intValue()>0))
                        {
                            propAlert = infoObj.properties().getProperty(CePropertyID.SI_LAST_SUCCESSFUL_INSTANCE_ID);
                            if (null!=propAlert)
                            {
                                query.addId((Integer)propAlert.getValue());
                            }
                        }
                    }
                }
            }
            return query;
        }

        public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjects)
        {
            // populateDataNode repeats the request condition of getAdditionalInfoObjects, so it
            // only looks in the map for an instance that was asked for.
            IInfoObject infoObj = getAppropriateInfoObject(infoObject, infoObjects);

            if (null==infoObj)
            {
                // nothing to do
                return;
            }

            IProperties alerts = null;

            IProperty propAlerts = infoObj.properties().getProperty(CePropertyID.SI_ALERTS);
            if (null!=propAlerts)
            {
                alerts = (IProperties)propAlerts.getValue();
            }

            // No alerts on the object itself: try the last successful instance, provided the alert
            // total is positive, as in getAdditionalInfoObjects.
            if (null==alerts)
            {
                // maybe the last instance object has alerts
                IProperty propLastSuccessful = null;
                Integer idInstance = null;
                
                Integer nAlerts = getAlertInfoTotal(infoObj);
                if ((null!=nAlerts) && (nAlerts.intValue()>0))
                {
                    propLastSuccessful = infoObj.properties().getProperty(CePropertyID.SI_LAST_SUCCESSFUL_INSTANCE_ID);
                }

                if (null!=propLastSuccessful)
                {
                    idInstance = (Integer)propLastSuccessful.getValue();
                }

                if (null!=idInstance)
                {
                    // The map is keyed by Integer id; if the instance was not fetched the lookup
                    // gives null and the column stores nothing for this node.
                    infoObj = (IInfoObject)infoObjects.get(idInstance);
                    if (null!=infoObj)
                    {
                        propAlerts = infoObj.properties().getProperty(CePropertyID.SI_ALERTS);
                        if (null!=propAlerts)
                        {
                            alerts = (IProperties)propAlerts.getValue();
                        }                        
                    }
                }
            }

            if (null!=alerts)
            {
                // Process all alert messages in one string and assign
                StringBuffer messages = new StringBuffer();
                // SI_NUM_ALERTS gives the alert count n; the alert bags are read from entries
                // named SI_ALERT1 up to SI_ALERTn, and n equal to 0 leaves the node without a
                // value.
                int nCount = ((Integer)alerts.getProperty(CePropertyID.SI_NUM_ALERTS).getValue()).intValue();
                
                StringBuffer buf = new StringBuffer("SI_ALERT");
                for (int i=1;i<=nCount;i++)
                {
                    // Deleting from index 8 trims the buffer back to the eight characters
                    // "SI_ALERT" before the number is appended, giving "SI_ALERT1" for i=1 and
                    // "SI_ALERT10" for i=10.
                    buf.delete(8, buf.length());
                    buf.append(i);
                    IProperties alert = (IProperties)alerts.getProperty(buf.toString()).getValue();
                    // Each message is prefixed with ", " so the list can be joined in one pass and
                    // the first separator cut off afterwards.
                    messages.append(", ").append((String)alert.getProperty(CePropertyID.SI_ALERT_MESSAGE).getValue());
                }
            
                if (messages.length()>0)
                {
                    // substring(2) removes the leading separator: messages "Disk low" and "Late"
                    // build ", Disk low, Late" and store "Disk low, Late" under the first
                    // property.
                    dataNode.addProperty(getProperties().get(0), messages.substring(2));
                }
            }
        }
    }
    
    private static class AvailabilityColumn extends SDKBaseColumn
    {
        private static final long serialVersionUID = -661780932405328024L;

        /**
         * Node keys for the calendar template title and the right-now marker that populateDataNode
         * stores and render reads back.
         */
        private final static String SCHEDULEINFO_CALENDAR_TEMPLATE_NAME = "SI_SCHEDULEINFO.SI_CALENDAR_TEMPLATE_NAME";

        private final static String SCHEDULEINFO_RIGHT_NOW = "SI_SCHEDULEINFO.SI_RIGHT_NOW";
            
        /**
         * Bundle keys of the labels render can produce, looked up in the bundle named by
         * resourceBundleName.
         */
        private final static String KEY_HOURLY = "column.availability.hourly";
        private final static String KEY_DAILY = "column.availability.daily";
        private final static String KEY_WEEKLY = "column.availability.weekly";
        private final static String KEY_MONTHLY = "column.availability.monthly";
        private final static String KEY_CALENDAR = "column.availability.calendar";
        private final static String KEY_ALWAYS = "column.availability.always";
        private final static String KEY_REALTIME = "column.availability.realtime";
        private final static String KEY_UNKNOWN = "column.availability.unknown";

        private AvailabilityColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
        {
            super(column, columnInfo, er, l, rb);

            addProperty("SI_NAME");

            // Needed for the calendar template option only
            addAdditionalTable("CI_SYSTEMOBJECTS");
        }

        /**
         * Requests the calendar template objects so populateDataNode can store their titles; the
         * CI_SYSTEMOBJECTS table added in the constructor is where they are searched.
         */
        public IColumn.IdCuidHolder getAdditionalInfoObjects(List primaryPageInfos, List treeQueryHints)
        {
            IColumn.IdCuidHolder query = new IColumn.IdCuidHolder();
            List [] infoLists = new List [] { primaryPageInfos, treeQueryHints };

            for (int iList = 0; iList < infoLists.length; iList++)
            {
                List infos = infoLists[iList];
                Iterator iDn = infos.iterator();
    
                while (iDn.hasNext())
                {
                    Object next = iDn.next();
                    // Each node should be IInfoObject
                    IInfoObject infoObj = (IInfoObject)next;
                    
                    ISchedulingInfo si = infoObj.getSchedulingInfo();
                    if (null!=si)
                    {
                        // schedule types 8 and 9 may refer to a calendar template, whose title
                        // populateDataNode stores
                        if ((si.getType()==8 || si.getType()==9) && (0!=si.getCalendarTemplate()))
                        {
                            // A template id of 0 means the schedule has none, so nothing is
                            // requested for it; other schedule types never request anything.
                            query.addId(si.getCalendarTemplate());
                        }
                    }
               }                
            }
            return query;
        }

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjects)
		{
			// Get the infoObject (shortcut rules applied)
            IInfoObject infoObj = getAppropriateInfoObject(infoObject, infoObjects);
            if (null==infoObj)
            {
                // nothing to do
                return;
            }

            ISchedulingInfo si = infoObj.getSchedulingInfo();

            // The flag comes from the resolved object and is compared with == against
            // Boolean.TRUE; only then is it copied to the node, and render shows an empty cell for
            // nodes without it.
            Boolean isSchedulable = (Boolean)infoObj.properties().getProperty("SI_IS_SCHEDULABLE").getValue();
            if (Boolean.TRUE == isSchedulable)
            {
                dataNode.addProperty("SI_IS_SCHEDULABLE", isSchedulable);
            }
            // No scheduling info: a schedulable object gets type 0, which render shows with the
            // "always" label, while any other object gets no type and renders empty.
            if (null == si)
            {
                if (Boolean.TRUE == isSchedulable)
                {
                    dataNode.addProperty(getProperties().get(0), new Integer(0));
                }
                // this object is not scheduled
                return;
            }
            
            int stype = si.getType();
            // The raw schedule type is stored under the first property; render maps it to a label.
            dataNode.addProperty(getProperties().get(0), new Integer(stype));
            
            // For type 8 the run days become an Integer array of day-of-week values; no run days
            // stores nothing, and render then treats the row like type 9.
            if (stype == 8)
            {
                ICalendarRunDays runDays = si.getCalendarRunDays();
                int nDays = (null!=runDays)?runDays.size():0;
                if (nDays>0)
                {
                    Integer[] days = new Integer[nDays];
                    for (int i=0;i<nDays;i++)
                    {
                        ICalendarDay calendarDay = (ICalendarDay)runDays.get(i);
                        days[i] = new Integer(calendarDay.getDayOfWeek());
                    }
                    dataNode.addProperty("SI_SCHEDULEINFO.SI_RUN_ON_TEMPLATE", days);
                }
            }            
            
            if (stype == 8 || stype == 9)
            {
                int idTemplate = si.getCalendarTemplate();
                if (0!=idTemplate)
                {
                    // The template's title is taken from the map by Integer id; when the template
                    // was not fetched, render falls back to the generic calendar label.
                    IInfoObject templateObj = (IInfoObject)infoObjects.get(new Integer(idTemplate));
                    if (null!=templateObj)
                    {
                        dataNode.addProperty(SCHEDULEINFO_CALENDAR_TEMPLATE_NAME, templateObj.getTitle());
                    }
                }
            }

            // A right-now schedule stores Boolean.FALSE under the right-now key; in render's
            // default branch any stored non-TRUE value selects the "unknown" label, while a
            // missing value selects "realtime".
            if (si.isRightNow())
            {
                dataNode.addProperty(SCHEDULEINFO_RIGHT_NOW, Boolean.FALSE);
            }
		}

        /**
         * Maps the stored schedule type to a translated label and adds the kind icon to whatever
         * value results.
         */
        public CellValue render(UINode node)
        {
            Integer type = (Integer)node.getProperty(getProperties().get(0));
            CellValue value;
            // The bundle is fetched through the localizer using the base name given by the
            // factory.
            ResourceBundle bundle = getLocalizable().getBundle(resourceBundleName);
            // Both a schedulable flag and a stored type are needed; otherwise the cell is empty
            // text, which also covers non-schedulable objects.
            if (Boolean.TRUE.equals(node.getProperty("SI_IS_SCHEDULABLE")) && null!=type)
            {
                switch (type.intValue())
                {
                    // Type 0 shows "always", 1 "hourly", 2 "daily", 3 "weekly", and 4 to 7 all
                    // show "monthly".
                    case 0:
                        value = new CellValue(bundle.getString(KEY_ALWAYS));
                        break;
                    case 1:
                        value = new CellValue(bundle.getString(KEY_HOURLY));
                        break;
                    case 2:
                        value = new CellValue(bundle.getString(KEY_DAILY));
                        break;
                    case 3:
                        value = new CellValue(bundle.getString(KEY_WEEKLY));
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    	value = new CellValue(bundle.getString(KEY_MONTHLY));
                        break;
                    case 8:
                        // Type 8 with stored run days shows the weekly label, e.g. run days [2, 4,
                        // 6]; without run days there is no break, so control falls into case 9.
                        Integer[] runDays = (Integer[])node.getProperty("SI_SCHEDULEINFO.SI_RUN_ON_TEMPLATE");
                        if (null!=runDays && runDays.length>0)
                        {
                            value = new CellValue(bundle.getString(KEY_WEEKLY));
                            break;
                        }
                        // no run days: show the calendar template
                    case 9:
                        // Case 9, and type 8 without run days, show the template title when one
                        // was stored, otherwise the generic calendar label.
                        String templateName = (String)node.getProperty(SCHEDULEINFO_CALENDAR_TEMPLATE_NAME);
                        if (null!=templateName)
                        {
                            value = new CellValue(templateName);
                        }
                        else
                        {
                            value = new CellValue(bundle.getString(KEY_CALENDAR));
                        }
                        break;
                    default:
                        // Any other type: a stored right-now marker that is not Boolean.TRUE gives
                        // "unknown", while no marker gives "realtime".
                        Boolean rightNow = (Boolean)node.getProperty(SCHEDULEINFO_RIGHT_NOW);
                        if (null!=rightNow && Boolean.TRUE!=rightNow)
                        {
                            // we are unknown
                        	value = new CellValue(bundle.getString(KEY_UNKNOWN));
                        	break;
                        }
                        value = new CellValue(bundle.getString(KEY_REALTIME));
                        break;
                }
            }
            else
            {
            	value = new CellValue("");
            }
            // The kind icon is added to every result of this method, including the empty cell.
            addKindIcon(node, value);
            return value;
        }
    }

	private static class CategoryColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 4072865139627504819L;

		private CategoryColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);

			// SI_NAME is fetched for the extra objects, so the category objects requested by id
			// arrive with the names populateDataNode joins.
			addAdditionalProperty("SI_NAME");
			addAdditionalTable("CI_INFOOBJECTS");
		}

        public IColumn.IdCuidHolder getAdditionalInfoObjects(List primaryPageInfos, List treeQueryHints)
        {
            IColumn.IdCuidHolder query = new IColumn.IdCuidHolder();
            List[] infoLists = new List[] { primaryPageInfos, treeQueryHints };

            for (int iList = 0; iList < infoLists.length; iList++)
            {
                List infos = infoLists[iList];
                Iterator iDn = infos.iterator();
                
                while (iDn.hasNext())
                {
                    Object o = iDn.next();
                    IInfoObject infoObj = (IInfoObject)o;
                    // Corporate and personal category bags are read alike; each holds SI_TOTAL and
                    // entries keyed 1..SI_TOTAL whose values are category ids. Only the listed
                    // object is examined here, not a shortcut's target.
                    Integer[] propertyIds = new Integer[] { CePropertyID.SI_CORPORATE_CATEGORIES, CePropertyID.SI_PERSONAL_CATEGORIES };

                    for (int j=0;j<propertyIds.length;j++)
                    {
                        Integer propId = propertyIds[j];
                        if (null!=infoObj.properties().getProperty(propId))
                        {
                            IProperties currentCategories = (IProperties)infoObj.properties().getProperty(propId).getValue();
                            if (null!=currentCategories)
                            {
                                int total = ((Integer)currentCategories.getProperty("SI_TOTAL").getValue()).intValue();
                                for (int i = 1; i <= total; i++)
                                {
                                    // A bag with SI_TOTAL 2 and entries 1 to 301 and 2 to 302
                                    // requests ids 301 and 302.
                                    query.addId((Integer)currentCategories.getProperty(new Integer(i)).getValue());
                                }
                            }
                        }
                    }
               }                
            }            
            return query;
        }

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
			if (!(infoObject instanceof IInfoObject))
			{
				throw new IllegalArgumentException("Unsupported class type of infoObject: " + infoObject.getClass());
			}
			IInfoObject infoObj = (IInfoObject) infoObject;
            // Reads the object itself and its shortcut target; for a non-shortcut, or a shortcut
            // whose target is not in the map, the second entry is null and skipped.
            IInfoObject[] pairObjects = new IInfoObject[] { 
                infoObj,
                getTargetInfoObject(infoObj, infoObjectMap)};

            StringBuffer categories = new StringBuffer();

            for (int nObject=0;nObject<pairObjects.length;nObject++)
            {
                IInfoObject currentObject = pairObjects[nObject];
                if (null!=currentObject)
                {
                    Integer[] propertyIds = new Integer[] { CePropertyID.SI_CORPORATE_CATEGORIES, CePropertyID.SI_PERSONAL_CATEGORIES };

                    for (int j=0;j<propertyIds.length;j++)
                    {
                    	Integer propId = propertyIds[j];
                    	IProperties currentCategories = null;
                        if (null!=(currentObject.properties().getProperty(propId)))
                        {
                            currentCategories = (IProperties)currentObject.properties().getProperty(propId).getValue();
                            
                            if (null!=currentCategories)
                            {
                                int total = ((Integer)currentCategories.getProperty("SI_TOTAL").getValue()).intValue();
                                for (int i = 1; i <= total; i++)
                                {
                                    // Each bag value is used as the map key; categories that were
                                    // not fetched are skipped without a placeholder.
                                    IInfoObject currentCategoryInfoObj = (IInfoObject)infoObjectMap.get(
                                        currentCategories.getProperty(new Integer(i)).getValue());
                                    if (null!=currentCategoryInfoObj)
                                    {
                                        // Names are appended in bag order, shortcut first, then
                                        // target, corporate before personal; a category on both
                                        // the shortcut and its target is listed twice.
                                        categories.append(", ").append((String)currentCategoryInfoObj.properties().getProperty(CePropertyID.SI_NAME).getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            if (categories.length() > 0)
            {
                // The leading ", " is cut off, e.g. "Finance, Sales"; with no names at all nothing
                // is stored.
                dataNode.addProperty(getProperties().get(0), categories.substring(2));
            }
		}

	}
	
	private static class CreationTimeColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = -4535495972620259309L;

		private CreationTimeColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            // The raw creation time is stored; the base render formats it as a Date in the user's
            // time zone.
            storeProperty(CePropertyID.SI_CREATION_TIME, 0, dataNode, infoObject, infoObjectMap);
		}
	}

	private static class DescriptionColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 3913593424138771341L;

		/**
		 * Supplies the language code and the localized-object support flag; set by the constructor
		 * and replaced from StateInfo in restoreState.
		 */
		private ISAPInterface m_sap;
		private DescriptionColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb, ISAPInterface sap)
		{
			super(column, columnInfo, er, l, rb);
			m_sap = sap;
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
		    // Plain description goes to index 0 and the multilanguage bag to index 1; index 2 is
		    // filled below only for localized objects.
		    storeProperty(CePropertyID.SI_DESCRIPTION, 0, dataNode, infoObject, infoObjectMap);
            storeProperty(CePropertyID.SI_ML_DESCRIPTION, 1, dataNode, infoObject, infoObjectMap);

            if (infoObject instanceof IInfoObject)
            {
                IInfoObject obj = (IInfoObject)infoObject;
                
	        	// Only objects coming from a system with Localized Object
	        	// support will
	        	// return the folder's parent locale. If its not set, means its
                // from the original locale
	        	String parentLocale = (String) dataNode.getProperty("SI_LOC_ORIGINAL_LOCALE");
	        	try
	            {
	                // Folders use their own localized descriptions; reports use the parent
	                // localized report found through SI_LOC_PARENT, or themselves when none is
	                // found. A failing getKind is logged and leaves indexes 0 and 1 as stored.
	                if ((obj.getKind().equals("Folder"))
	                        && (parentLocale != null))
	                {
	                    populateDataNodeInternal(dataNode, obj, parentLocale);
	                }
	                else // report
	                if ((obj.getKind().equals("CrystalReport"))
	                        && (parentLocale != null))
	                {
	                    // if report is localized then map to parent's description
	                    IInfoObject parentObj = getParentLocalizedObject(obj, infoObjectMap);
	                    populateDataNodeInternal(dataNode, ((parentObj == null) ? obj : parentObj), parentLocale);
	                }
	            }
	            catch (SDKException e)
	            {
	                LOG.error("Error populating data node", e);
	            }            
            }            
		}

	    private void populateDataNodeInternal(DataNode dataNode, IInfoObject obj,
	            String parentLocale)
	    {
	        IProperties properties = obj.properties();
	        if (properties != null)
	        {
	            // The third property names a bag keyed by language code; only the entry for the
	            // SAP language code is copied, so when it is missing index 2 stays unset and
	            // render falls back.
	            IProperties propLocDescription = properties.getProperties(this.getProperties().get(2));
	            if (propLocDescription != null)
	            {
	                IProperty prop = propLocDescription.getProperty(m_sap.getLanguageCode());
	                if (prop != null)
	                {
	                    dataNode.addProperty(this.getProperties().get(2), prop.getValue());
	                }
	            }
	        }
	       
	    }
		
		/**
		 * This method is called explicitly only during rendering mode of the explorer
		 *  
		 */
		public CellValue render(UINode node)
		{
	        // "key" to the description value		    
	        String keyToDescription = (String)node.getProperty(this.getProperties().get(2));
		    // Preference order: the localized description at index 2 when localized objects are
		    // supported, else the multilanguage bag for the product locale, else the plain
		    // description at index 0.
		    if (!m_sap.isSupportLocalizedObjects() || keyToDescription==null)
		    {
	            boolean useML = false;
	            IProperties properties = (IProperties)node.getProperty(this.getProperties().get(1));
	            if (null!=properties && !properties.isEmpty())
	            {
	                useML = true;
	                try
	                {
	                    // A bag lookup that throws falls back to the plain text; a lookup that
	                    // returns null keeps useML true, so the cell ends up empty.
	                    keyToDescription = properties.getString(getLocalizable().getProductLocale());
	                }
	                catch (SDKException e)
	                {
	                    // fall back to the plain description
	                    useML = false;
	                }
	            }
	    		
	            // if this system does not support localized objects,
	            // if the description is a SI_DESCRIPTION
	            // then always pick up regardless
	            if (!useML)
	            {
	                // Plain SI_DESCRIPTION stored at index 0.
	                keyToDescription = (String)node.getProperty(this.getProperties().get(0));
	    		}
		    }
		    
            CellValue value;
		    // if key is empty, just return empty
		    if (keyToDescription==null) 
		    {
		    	value = new CellValue("");
		    	addKindIcon(node, value);
		    }
		    else
		    {
                // Line breaks would split the cell, so "Q3\r\nSales" first becomes "Q3\r Sales"
                // and then "Q3 Sales".
                keyToDescription = keyToDescription.replace('\n', ' ');
                keyToDescription = keyToDescription.replaceAll("\r", "");
                // return value as is
                value = new CellValue(keyToDescription);
                addKindIcon(node, value);
		    }
		    return value;
		}
		
		
		/**
		 * The SAP interface is taken from the restored StateInfo, the same role the constructor's
		 * sap argument had.
		 */
		public void restoreState(StateInfo stateInfo)
		{
			super.restoreState(stateInfo);
	        m_sap = stateInfo.getSapInterface();
	        // rebuild what was given to the constructor
		}

	}

	private static class InstanceCountColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 7352303737911713198L;

		private InstanceCountColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
		    if (!(infoObject instanceof IInfoObject))
		    {
		        throw new IllegalArgumentException("Unsupported class type of infoObject: " + infoObject.getClass());
		    }

            IInfoObject infoObj = (IInfoObject)infoObject;
            // The schedulable test uses the object passed in, before shortcut resolution;
            // Boolean.FALSE stores no count, so non-schedulable rows stay empty.
            Boolean schedulable = (Boolean)infoObj.properties().getProperty("SI_IS_SCHEDULABLE").getValue();
            if (Boolean.FALSE==schedulable)
            {
                return;
            }

	        infoObj = getAppropriateInfoObject(infoObject, infoObjectMap);
	        if (null==infoObj)
	        {
	            return;
	        }
            
			IProperties properties = infoObj.properties();

			// SI_CHILDREN holds the instance count as an Integer; without it no count is stored.
			IProperty instances = properties.getProperty(CePropertyID.SI_CHILDREN);
			if (null==instances)
			{
				// nothing to do
				return;
			}
			// Get the instances
			int count = ((Integer)instances.getValue()).intValue();
			// Check if it has included objects
			instances = properties.getProperty(PropertyIDs.SI_PACKAGE_COMPONENTS);
			
			// Included package components are counted among the children and are subtracted: 10
			// children with a component SI_TOTAL of 3 store 7.
			if (null!=instances)
			{
				// get total children
				instances = ((IProperties)instances.getValue()).getProperty(PropertyIDs.SI_TOTAL);
				if (null!=instances)
				{
					int nIncluded = ((Integer)instances.getValue()).intValue();
					// Subtract these from the count
					count -= nIncluded;
				}
			}
			
			// The count is stored even when it is 0.
			dataNode.addProperty(getProperties().get(0), new Integer(count));
		}
	}

	private static class KeywordColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = -4124478514713403378L;

		private KeywordColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
			if (!(infoObject instanceof IInfoObject))
			{
				throw new IllegalArgumentException("Unsupported class type of infoObject: " + infoObject.getClass());
			}
			IInfoObject infoObj = (IInfoObject) infoObject;
            // Keywords of the object and of its shortcut target are combined; the target entry is
            // null for non-shortcuts and when the target is not in the map.
            IInfoObject[] pairObjects = new IInfoObject[] { 
                infoObj,
                getTargetInfoObject(infoObj, infoObjectMap)};

            StringBuffer keywords = new StringBuffer();

            for (int nObject=0;nObject<pairObjects.length;nObject++)
            {
                IInfoObject currentObj = pairObjects[nObject];
                
                if ((null!=currentObj) && (null!=currentObj.properties().getProperty(CePropertyID.SI_KEYWORD)))
                {
                    String currentKeywords = (String)currentObj.properties().getProperty(CePropertyID.SI_KEYWORD).getValue();
                    // Empty keyword strings are skipped so no stray separators appear: a shortcut
                    // with "" and a target with "sales, q3" store "sales, q3".
                    if (currentKeywords.length()>0)
                    {
                       keywords.append(", ").append(currentKeywords);
                    }
                }
            }

            if (keywords.length()>0)
            {
                // The leading ", " is removed; no keywords at all leaves the node without the
                // property.
                dataNode.addProperty(getProperties().get(0), keywords.substring(2));
            }
		}
	}

	/**
	 * Shows the object's kind, translated to the plugin's display name when rendering.
	 */
	public static class KindColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 3203302855536116521L;

		private KindColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            // Get the infoObject (shortcut rules applied)
            IInfoObject infoObj = getAppropriateInfoObject(infoObject, infoObjectMap);
            if (null==infoObj)
            {
                // nothing to do
                return;
            }

            try
            {
                // The kind is set on the node itself rather than under a property name; render
                // reads it back with node.getKind().
                dataNode.setKind(infoObj.getKind());
            }
            catch (SDKException e)
            {
	            LOG.error("Error populating data node", e);
            }
		}

		/**
		 * This method is used only during rendering
		 *  
		 */
		public CellValue render(UINode node) 
		{
		    String key = node.getKind();
		    // need to get the translation from the product
		    try
		    {
		    	// The data source maps the internal kind to its plugin name; if that fails the
		    	// error is logged and the internal kind string is shown. This render adds no kind
		    	// icon.
		    	key = getRepositoryExplorer().getDataSource().getPluginName(key);
		    }
		    catch (UREActionExecutionException e)
		    {
		    	// determining the plugin name has failed,
		    	// the internal kind is displayed instead
                LOG.error("Error rendering column", e);
		    }
            return new CellValue(key);
		}
	}

	private static class KindIconColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 4237020367056873517L;

		private KindIconColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            // Index 0 holds the kind, 1 the replication conflict flag, 2 the originating cluster;
            // render reads 1 and 2.
            storeProperty(CePropertyID.SI_KIND, 0, dataNode, infoObject, infoObjectMap);
            storeProperty(CePropertyID.SI_REPLICATION_CONFLICT_DETECTED, 1, dataNode, infoObject, infoObjectMap);
            storeProperty("SI_ORIGINATING_CLUSTER",2,dataNode, infoObject, infoObjectMap);
		}

		/**
		 * Returns the icon of a row
		 */
		public CellValue render(UINode node)
		{
			// An explicit ICON property on the node wins; otherwise a Kind-type icon is built from
			// the node's kind.
			RootNodeIcon icon = (RootNodeIcon)node.getProperty("ICON");
			if (icon == null)
			{
				icon = new RootNodeIcon(RootNodeIconTypeEnum.Kind, node.getKind());
			}
			StringBuffer strBuf = new StringBuffer();
			// Only Kind-type icons get the "kind/" folder prefix; other icon types use their path
			// unchanged.
			if (icon.getType().equals(RootNodeIconTypeEnum.Kind))
			{
				strBuf.append("kind/");
			}
			strBuf.append(icon.getPath());

            String currentOverlayName = null;
            String tooltip = null;

            // A stored Boolean true conflict flag selects the conflict overlay and its tooltip;
            // any other value leaves the overlay unset.
            Object value = node.getProperty(getProperties().get(1));
            if (null != value)
            {
                if ((value instanceof Boolean) && ((Boolean) value).booleanValue())
                {
                    currentOverlayName = "conflict_overlay.gif";
					// The bundle is loaded directly with the explorer's product locale, using the
					// same base name the factory passes to the columns.
					ResourceBundle bundle = ResourceBundle.getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources",
                        getRepositoryExplorer().getProductLocale());
                	tooltip = bundle.getString("federation.conflicted");
                }
            }
            
            // Check replication flag
            if (null==currentOverlayName)
            {
                // Replication is checked only when there is no conflict overlay, so a conflict
                // overrides it; any stored originating cluster value counts as replicated.
                value = node.getProperty(getProperties().get(2));
                if (null!=value)
                {
                	currentOverlayName = "replication_overlay.gif";
                	ResourceBundle bundle = ResourceBundle.getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources",
                        getRepositoryExplorer().getProductLocale());
                	tooltip = bundle.getString("federation.replicated");
                }
            }
                
            CellValue newValue;
            if (null!=currentOverlayName)
            {
                StringBuffer strBufOverlay = new StringBuffer();
                strBufOverlay.append("ure/ure/images/").append(currentOverlayName);
                // Two-image cell: the kind icon plus the overlay taken from "ure/ure/images/".
                newValue = new CellValue(CellValue.ValueType.Image, strBuf.toString(),strBufOverlay.toString());
            }
            else
            {
                newValue = new CellValue(CellValue.ValueType.Image, strBuf.toString());
            }
            // The tooltip stays null when no overlay was chosen.
            newValue.setTooltip(tooltip);
            newValue.setIconType(icon.getType());
            addKindIcon(node, newValue);
            return newValue;
		}

		/**
		 * Returns the header of an icon cell
		 */
		public CellValue renderHeader()
		{
			// A configured header is shown as text; otherwise the header is the "kind/Agnostic"
			// image.
			if (getHeader() != null)
			{
				return new CellValue(CellValue.ValueType.Text, getHeader());
			}
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("kind/");
			// defaulting to the Kind for which we have no icon/graphic
			strBuf.append("Agnostic");
			return new CellValue(CellValue.ValueType.Image, strBuf.toString());
		}

		/**
		 * Fixed width of 30, overriding whatever width was copied into the ColumnInfo.
		 */
		public int getWidth()
		{
			return 30;
		}

		public boolean isAutoExpand()
		{
			return false;
		}

	}

	private static class LastRunTimeColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 7209550213562746703L;

		private LastRunTimeColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            // The raw last run time is stored; the base render formats it as a Date.
            storeProperty(CePropertyID.SI_LAST_RUN_TIME, 0, dataNode, infoObject, infoObjectMap);
		}
	}

	private static class MarkedAsReadColumn extends SDKBaseColumn implements IMarkedAsReadColumn
	{
		private static final long serialVersionUID = 7530697079260632620L;

		private MarkedAsReadColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            IInfoObject infoObj = getAppropriateInfoObject(infoObject, infoObjectMap);
            if (null==infoObj)
            {
                // nothing to do
                return;
            }

			IProperties properties = infoObj.properties();
			// A missing SI_MARKED_AS_READ stores Boolean.FALSE, so every node with a resolved
			// object gets a value under index 0.
			IProperty mark = properties.getProperty(CePropertyID.SI_MARKED_AS_READ);
			if (null!=mark)
			{
				dataNode.addProperty(getProperties().get(0), mark.getValue());
			}
			else 
			{
				// default to false
				dataNode.addProperty(getProperties().get(0), Boolean.FALSE);
			}
		}

		public CellValue render(UINode node)
		{
			// Inbox rows always render empty, whatever value was stored.
			if ("Inbox".equals(node.getDataNode().getKind()))
			{
				return CellValue.EMPTY_CELL;
			}
			Object prop = null;
			if (getProperties().size() > 0)
				prop = node.getProperty(getProperties().get(0));
			CellValue value;
			if (prop == null)
			{
				value =  CellValue.EMPTY_CELL;
			}
			else 
			{
				// The stored value's string form is shown, e.g. "true" or "false" for a Boolean.
				value =  new CellValue(prop.toString());
			}
            return value;
		}
	}

	private static class NameColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 6224309421064751135L;

		private ISAPInterface m_sap;
		private NameColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb, ISAPInterface sap)
		{
			super(column, columnInfo, er, l, rb);
			m_sap = sap;
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
			// Get the infoObject (shortcut rules applied)
            IInfoObject infoObj = getAppropriateInfoObject(infoObject, infoObjectMap);
            if (null!=infoObj)
            {
    			// The node name is the title of the resolved object, i.e. the target's title for a
    			// shortcut unless the definition asks for shortcut properties; when resolution
    			// gives null the name is left unset but the steps below still run.
    			String ceName = infoObj.getTitle();
    		    dataNode.setName(ceName);
            }
            
            // SI_ML_DISPLAY_NAME
            storeProperty(CePropertyID.SI_ML_DISPLAY_NAME, 1, dataNode, infoObject, infoObjectMap);

            if (infoObject instanceof IInfoObject)
            {
                IInfoObject obj = (IInfoObject)infoObject;
	        	// Only objects coming from a system with Localized Object
	        	// support will
	        	// return the folder's parent locale. If its not set, means its
                // from the original locale
	        	String parentLocale = (String) dataNode.getProperty("SI_LOC_ORIGINAL_LOCALE");
	        	try
	            {
	                // Folders use their own localized names; reports use the parent localized
	                // report if it is in the map, otherwise themselves.
	                if ((obj.getKind().equals("Folder"))
	                        && (parentLocale != null))
	                {
	                    populateDataNodeInternal(dataNode, obj, parentLocale);
	                }
	                else // report
	                if ((obj.getKind().equals("CrystalReport"))
	                        && (parentLocale != null))
	                {
	                    // if report is localized then map to parent's name
	                    IInfoObject parentObj = getParentLocalizedObject(obj, infoObjectMap);
	                    populateDataNodeInternal(dataNode, ((parentObj == null) ? obj : parentObj), parentLocale);
	                }
	            }
	            catch (SDKException e)
	            {
	                LOG.error("Error populating data node", e);
	            }            
            }            
		}

	    private void populateDataNodeInternal(DataNode dataNode, IInfoObject obj,
	            String parentLocale)
	    {
	        IProperties properties = obj.properties();
	        if (properties != null)
	        {
	            IProperties propLocName = properties.getProperties(this.getProperties().get(2));
	            if (propLocName != null)
	            {
                     // The SAP language code is tried first and the original locale second; if
                     // both miss, null is stored under index 2 and render falls back.
                     String name = propLocName.getString(m_sap.getLanguageCode());
                     if (name==null)
                     {
                         name = propLocName.getString(parentLocale);
                     }
	                dataNode.addProperty(this.getProperties().get(2), name);
	            }
	        }
	       
	    }
        
        public CellValue render(UINode node)
        {
            String name = (String)node.getProperty(this.getProperties().get(2));
            // Same preference as the description: localized name at index 2, then the
            // multilanguage display name for the product locale, then the plain name at index 0.
            if (!m_sap.isSupportLocalizedObjects() || name==null)
            {
                boolean useML = false;
                IProperties properties = (IProperties)node.getProperty(this.getProperties().get(1));
                if (null!=properties && !properties.isEmpty())
                {
                    useML = true;
                    try
                    {
                        // A bag lookup that throws falls back to the plain name; a lookup that
                        // returns null gives an empty cell.
                        name = properties.getString(getLocalizable().getProductLocale());
                    }
                    catch (SDKException e)
                    {
                        // fall back to the plain name
                        useML = false;
                    }
                }
                
                // if this system does not support localized objects,
                // if the display name exists then always pick up regardless
                if (!useML)
                {
                    name = (String)node.getProperty(this.getProperties().get(0));
                }
            }

            CellValue value;
            // if name is empty, just return empty
            if (name==null) 
            {
                value = new CellValue("");
            }
            else
            {
            	// Line breaks are flattened the same way as descriptions: "A\r\nB" becomes "A B".
            	name = name.replace('\n', ' ');
                name = name.replaceAll("\r", "");
            	value =  new CellValue(name);
            }
            addKindIcon(node, value);
            return value;
		}
		
		/**
		 * The SAP interface is taken from the restored StateInfo in place of the constructor
		 * argument.
		 */
		public void restoreState(StateInfo stateInfo)
		{
			super.restoreState(stateInfo);
	        m_sap = stateInfo.getSapInterface();
	        // rebuild what was given to the constructor
		}

	}

	private static class OwnerColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = -3736136466002356733L;

		private OwnerColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            // The owner value is stored as returned by the SDK; base render shows it unless it is
            // a Date.
            storeProperty(CePropertyID.SI_OWNER, 0, dataNode, infoObject, infoObjectMap);
		}
	}

	private static class ScheduleStatusColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 83681414976058904L;

        /**
         * Bundle keys of the status labels; as instance fields each column object carries its own
         * copy of these constant strings.
         */
        private final String KEY_RECURRING = "column.schedule_status.recurring";
		private final String KEY_RUNNING = "column.schedule_status.running";
		private final String KEY_COMPLETE = "column.schedule_status.complete";
		private final String KEY_FAILURE = "column.schedule_status.failure";
        private final String KEY_PAUSED = "column.schedule_status.paused";
        private final String KEY_PENDING = "column.schedule_status.pending";

		private ScheduleStatusColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
		    // Status goes to index 0 and the recurring flag to index 1; render and getSortCriteria
		    // rely on these positions.
		    storeProperty(CePropertyID.SI_SCHEDULE_STATUS, 0, dataNode, infoObject, infoObjectMap);
            storeProperty(CePropertyID.SI_RECURRING, 1, dataNode, infoObject, infoObjectMap);
		}

		public CellValue render(UINode node)
		{
			CellValue value = null;
			ResourceBundle bundle = getLocalizable().getBundle(resourceBundleName);
			
			Object scheduleStatus = null;
			// Check for value in SI_SCHEDULE_STATUS
		
			// SI_SCHEDULE_STATUS is stored in location #0 and
			// SI_RECURRING in location #1
			Object oRecurring = node.getProperty(getProperties().get(1));

			
			// No stored status gives an empty cell without consulting the recurring flag.
			scheduleStatus = node.getProperty(getProperties().get(0));
			if (null == scheduleStatus)
			{
				// report to user that there is no known scheduled status
				value = new CellValue("");
			}
			else
			{
		        // The listed codes map to fixed labels. Pending (9) and any unlisted code are
		        // replaced by the recurring label when the flag is true: status 9 recurring shows
		        // "recurring", status 5 not recurring shows empty text.
		        switch (((Integer)scheduleStatus).intValue())
		        {
		            case 0: // running
		            	value = new CellValue(bundle.getString(KEY_RUNNING));
		            	break;
		            case 1: // complete
		            	value = new CellValue(bundle.getString(KEY_COMPLETE));
		            	break;
		            case 3: // failure
		            	value = new CellValue(bundle.getString(KEY_FAILURE));
		            	break;
		            case 8: // paused
		            	value = new CellValue(bundle.getString(KEY_PAUSED));
		            	break;
		            case 9: // pending
		            	value = new CellValue(bundle.getString(KEY_PENDING));
		            	// The recurring value is cast to Boolean, so index 1 must hold a Boolean
		            	// whenever it is present.
		            	if (null != oRecurring && ((Boolean) oRecurring).booleanValue() ) // if recurring then override
                        {
			            	value = new CellValue(bundle.getString(KEY_RECURRING));
		            	}	
		            	break;
		            default:
		            	value = new CellValue("");
                    	if (null != oRecurring && (((Boolean) oRecurring).booleanValue() ) ) // if recurring then override
                        {
			            	value = new CellValue(bundle.getString(KEY_RECURRING));
                        }
		            break;
		        }
			}
			return value;		
		}

        /**
         * Returns null when the column is not sortable; otherwise sorts by status and then by the
         * recurring flag, both in the same direction.
         */
        public List getSortCriteria(boolean ascending)
        {
            if (!this.isSortable())
            {
                return null;
            }

            ArrayList result = new ArrayList();
            result.add(new BranchSortCriteria((String)getProperties().get(0), ascending));
            result.add(new BranchSortCriteria((String)getProperties().get(1), ascending));            
            return result;
        }

	}

	private static class ScheduleStatusIconColumn extends ScheduleStatusColumn
	{
		private static final long serialVersionUID = 893359883609319346L;

		private ScheduleStatusIconColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            // The parent stores status and recurring first; the alerts then go to index 4, so the
            // definition must have at least five properties.
            super.populateDataNode(dataNode, infoObject, infoObjectMap);

            // the alerts decide between the completed and the alert overlay
            storeProperty(CePropertyID.SI_ALERTS, 4, dataNode, infoObject, infoObjectMap);
		}

		public CellValue render(UINode node)
		{
			String kind = node.getKind();
			StringBuffer folder = new StringBuffer();
			folder.append("kind/");
			folder.append(kind);
			StringBuffer path = new StringBuffer();
			// Prefix of the overlay image; the status decides the file name appended below.
			path.append("ure/ure/images/overlay_");
			Object oRecurring = node.getProperty(getProperties().get(1));
			Object oStatus = node.getProperty(getProperties().get(0));
			// A missing recurring flag counts as not recurring.
			boolean isRecurring = ((oRecurring != null) && (((Boolean)oRecurring).booleanValue()));

			if (null == oStatus)
			{
				// Without a status only the kind image is returned, with no overlay and without
				// the kind icon added below.
				return new CellValue(CellValue.ValueType.Image, folder.toString());
			}
			else
			{
				int status = ((Integer) oStatus).intValue();
				switch (status)
				{
					case 1: // complete
						// A completed run with any stored SI_ALERTS value gets the alert overlay
						// instead of the completed one.
						Object oAlerts = node.getProperty(getProperties().get(4));
						if (null!=oAlerts)
						{
							// alerts!
							path.append("alert.gif");
						}
						else
						{
							path.append("completed.gif");
						}
						break;
					case 9: // pending
						// we need to determine if the object is recurring
						if (!isRecurring)
						{
							path.append("pending.gif");
						}
						else
						{
							path.append("recurring.gif");
						}
						break;
					case 0: // running
						path.append("running.gif");
						break;
					case 8: // paused
						path.append("paused.gif");
						break;
					case 3: // failure
						path.append("failed.gif");
						break;
					default:
						// Unlisted status codes show the alert overlay, or the recurring overlay
						// when the flag is set.
						if (!isRecurring)
						{
							path.append("alert.gif");
						}
						else
						{
							path.append("recurring.gif");
						}
						break;
				}
				// Example: status 3 on kind "Folder" gives base "kind/Folder" with overlay
				// "ure/ure/images/overlay_failed.gif".
				CellValue imageCellValue = new CellValue(CellValue.ValueType.Image, folder.toString(), path.toString());
				addKindIcon(node, imageCellValue);
				return imageCellValue;
			}
		}
	}

	private static class SubmitterColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 9178765652487688747L;

		private SubmitterColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            // Get the infoObject (shortcut rules applied)
            IInfoObject infoObj = getAppropriateInfoObject(infoObject, infoObjectMap);
            if (null==infoObj)
            {
                // nothing to do
                return;
            }

            // The submitter lives in the scheduling info's own property bag, so storeProperty,
            // which reads the object's top-level properties, cannot be used here.
            ISchedulingInfo si = infoObj.getSchedulingInfo();
            if (null!=si)
            {
                IProperty prop = si.properties().getProperty(CePropertyID.SI_SUBMITTER);
                if (null!=prop)
                {
                    dataNode.addProperty(getProperties().get(0), prop.getValue());
                }
            }
		}
	}

	private static class UpdateTimeColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = -6073766114841077125L;

		private UpdateTimeColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            // The raw update timestamp is stored; the base render formats it as a Date.
            storeProperty(CePropertyID.SI_UPDATE_TS, 0, dataNode, infoObject, infoObjectMap);
		}
	}

    private static class EndTimeColumn extends SDKBaseColumn
    {
        private static final long serialVersionUID = -4260834117238804112L;

        private EndTimeColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
        {
			super(column, columnInfo, er, l, rb);
        }

        public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
        {
            // Get the infoObject (shortcut rules applied)
            IInfoObject infoObj = getAppropriateInfoObject(infoObject, infoObjectMap);
            if (null==infoObj)
            {
                // nothing to do
                return;
            }

	        ISchedulingInfo si = infoObj.getSchedulingInfo();
	        if (null!=si)
	        {
		    	// The end time is read from the scheduling info bag; without scheduling info index
		    	// 0 stays unset while the update timestamp is still stored at index 1.
		    	IProperty prop = si.properties().getProperty(CePropertyID.SI_ENDTIME);
		    	if (null!=prop)
		    	{
		    		dataNode.addProperty(getProperties().get(0), prop.getValue());
	            }
	        }
            // Put the general value in SI_UPDATE_TS
            storeProperty(CePropertyID.SI_UPDATE_TS, 1, dataNode, infoObject, infoObjectMap);
        }

        /**
         * Sorting uses only the update timestamp at index 1, not the end time at index 0; null
         * when the column is not sortable.
         */
        public List getSortCriteria(boolean ascending)
        {
            if (!this.isSortable())
            {
                return null;
            }

            ArrayList result = new ArrayList();
            result.add(new BranchSortCriteria((String)getProperties().get(1), ascending));
            return result;
        }

    }

	private static class UserFullnameColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 1445340387670697258L;

		private UserFullnameColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            storeProperty(CePropertyID.SI_USERFULLNAME, 0, dataNode, infoObject, infoObjectMap);
		}

	}

	private static class PathColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = -5635100036746044007L;
		
		private static final String SI_FOLDER_NAME = "SI_FOLDER_NAME";
		private static final String SI_FOLDER_ID = "SI_FOLDER_ID";
		private static final String SI_FOLDER_OBTYPE = "SI_FOLDER_OBTYPE";
		/**
		 * The three tables searched for parent folders; filled once in the static block and shared
		 * by all path columns.
		 */
		private static final List ALL_TABLES = new ArrayList(3);
		
		static {
			ALL_TABLES.add("CI_INFOOBJECTS");
			ALL_TABLES.add("CI_APPOBJECTS");
			ALL_TABLES.add("CI_SYSTEMOBJECTS");
		}

		
		
		protected PathColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
            
			// Every table in ALL_TABLES and every definition property is added to the extra-object
			// query, so fetched parents carry SI_PATH or the parent ids the walk needs.
			Iterator iterator = ALL_TABLES.iterator();
			while (iterator.hasNext())
			{
				String next = (String) iterator.next();
				addAdditionalTable(next);
			}

			// Add the additional properties of the column
            iterator = getProperties().iterator();
            while (iterator.hasNext())
            {
                String next = (String)iterator.next();
                addAdditionalProperty(next);
            }
            
			// SI_NAME is needed for parents because doNoSIPath reads each parent's name from the
			// map.
			addAdditionalProperty("SI_NAME");
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
	        List path = new LinkedList();
	        // The object passed in is cast directly with no shortcut resolution, so a shortcut
	        // shows its own location; any other type throws ClassCastException.
	        getPathInternal((IInfoObject)infoObject, infoObjectMap, path);
	
	        // The collected entries are rendered to text by PathFormatter and stored under the
	        // first property.
	        String pathValue = PathFormatter.renderSIPath(getRepositoryExplorer(), infoObject, path);
			dataNode.addProperty(getProperties().get(0), pathValue);
		}

        protected void getPathInternal(IInfoObject obj, Map infoObjectMap, List path)
        {
            // Use SI_PATH when it was returned, otherwise walk up the parents
            IProperties props = obj.properties();
            
            // With SI_PATH the whole path comes from that one property; without it the walk climbs
            // the parents held in the map.
            if (null!=props.get(CePropertyID.SI_PATH))
            {
            	doSIPath(props,path);
            }
            else
            {
            	doNoSIPath(props,infoObjectMap,path);
            }
        }

		private void doSIPath(IProperties props, List path)
		{
			boolean bUsePathFromParentID = false;
			IProperty propPath = props.getProperty(CePropertyID.SI_PATH);
            Object value = null;
            boolean isProperties = false;
			// SI_PATH may hold a folder bag or a plain string; a null value produces no path
			// entries.
			if (null!=(value=propPath.getValue()))
			{
				isProperties = value instanceof IProperties;
			}
            if (isProperties)
            {
            	IProperties cmsPathProperties = (IProperties)value;
                // SI_NUM_FOLDERS gives how many numbered folder entries the bag has.
                Integer numParentFolders = (Integer)cmsPathProperties.getProperty(CePropertyID.SI_NUM_FOLDERS).getValue();
                if (numParentFolders.intValue() == 0)
                {
                	bUsePathFromParentID = true;
                }

                // Stop at the cluster node, it is not part of the displayed path
                for (int i = 1; i <= numParentFolders.intValue(); i++)
                {
                	// Keys are the prefix plus the index: i=1 reads "SI_FOLDER_ID1",
                	// "SI_FOLDER_NAME1" and "SI_FOLDER_OBTYPE1". Reaching the cluster node ends
                	// the loop, so no later folders are added.
                	Integer siFolderID = (Integer)cmsPathProperties.getProperty(SI_FOLDER_ID + i).getValue();
                	
                	// Ignore Cluster Root Node
                	if (siFolderID.intValue()==ID_CMS_CLUSTER_NODE)
                	{
                		break;
                	}
                	
                    String siFolderName = (String)cmsPathProperties.getProperty(SI_FOLDER_NAME + i).getValue();
                    Integer siFolderObType = (Integer)cmsPathProperties.getProperty(SI_FOLDER_OBTYPE + i).getValue();
                    // Folder ids 23, 17, 4 in that order give entries for 23 and 17 only, in bag
                    // order.
                    path.add(new PathFormatter.SIPath(siFolderID.intValue(), siFolderName, siFolderObType.intValue()));
                }
            }
            else if (value instanceof String)
            {
            	// A string path becomes one entry carrying that text.
            	path.add(new PathFormatter.SIPath((String)value));
            }

            // A bag with zero folders gives an entry holding only the SI_PARENTID value.
            if (bUsePathFromParentID)
            {
                // Get the parentID with infoObj.properties()				
                Integer parentID = (Integer)props.getProperty(CePropertyID.SI_PARENTID).getValue();                
    			if (null!=parentID)
    			{
    			    path.add(new PathFormatter.SIPath(parentID.intValue()));
    			}
            }
		}

		private void doNoSIPath(IProperties props, Map infoObjectMap, List path)
		{
            // Both parent properties are optional; each is null when the property is absent.
            IProperty propParentID = props.getProperty(CePropertyID.SI_PARENTID);
			Integer parentID = (null==propParentID)?null:(Integer)propParentID.getValue();

	        IProperty propParentFolder = props.getProperty(CePropertyID.SI_PARENT_FOLDER);
			Integer parentFolder = (null==propParentFolder)?null:(Integer)propParentFolder.getValue();

	        // With neither parent id the walk stops here and the path keeps the entries collected
	        // so far.
	        if ((null==parentID) && (null==parentFolder))
	        {
	        	// defensive coding: should never happen.
	        	return;
	        }
            
            IInfoObject parentObj = null;

            // Picks the parent: SI_PARENT_FOLDER when only it is set, SI_PARENTID otherwise, with
            // SI_PARENT_FOLDER as a fallback when the SI_PARENTID object is not in the map and the
            // two ids differ. A cluster-node id on the chosen route ends the walk.
            if (null==parentID)
            {
            	if (ID_CMS_CLUSTER_NODE==parentFolder.intValue())
            	{
            		return;
            	}
                // not connecting through SI_PARENTID
                parentObj = (IInfoObject)infoObjectMap.get(parentFolder);
            }
            else
            {
            	if (null==parentFolder)
                {
                	if (ID_CMS_CLUSTER_NODE==parentID.intValue())
                	{
                		return;
                	}
                	// not connecting through SI_PARENT_FOLDER
                    parentObj = (IInfoObject)infoObjectMap.get(parentID);
                }
                else
                {
                	if (ID_CMS_CLUSTER_NODE==parentID.intValue())
                	{
                		return;
                	}
                    // from SI_PARENTID
                    parentObj = (IInfoObject)infoObjectMap.get(parentID);
                	
                	// Equal ids would look up the same object again, so the second lookup is made
                	// only when they differ.
                	if ((null==parentObj) && (parentID.intValue()!=parentFolder.intValue()))
                	{
                		// not connecting through SI_PARENT_FOLDER
                		if (ID_CMS_CLUSTER_NODE==parentFolder.intValue())
                    	{
                    		return;
                    	}
                        parentObj = (IInfoObject)infoObjectMap.get(parentFolder);
                	}
                }
            }
            // A parent not in the map ends the walk; as only direct parents are requested, this is
            // where an upward walk usually stops.
            if (parentObj==null)
            {
                // defensive coding: parent not available, so ignore
                return;
            }
            String parentName = (String)parentObj.properties().getProperty(
                    CePropertyID.SI_NAME).getValue();
            // The entry's id is SI_PARENTID whenever that is set, even when the object was found
            // through SI_PARENT_FOLDER; the object type is -1 because no type is read here.
            Integer parentObjID = (null==parentID) ? parentFolder : parentID;
            path.add(new PathFormatter.SIPath(parentObjID.intValue(), parentName, -1)); 

            // Recursion continues from the parent, which again uses its SI_PATH if present; the
            // list fills from the nearest parent upward.
            getPathInternal(parentObj, infoObjectMap, path);
		}

		/**
		 * Only the primary page objects are examined, and only those without SI_PATH; for those
		 * the direct parent ids are requested.
		 */
		public IColumn.IdCuidHolder getAdditionalInfoObjects(List primaryPageInfos, List treeQueryHints)
		{
			IColumn.IdCuidHolder query = new IColumn.IdCuidHolder();

			Iterator iPages = primaryPageInfos.iterator();
			
			while (iPages.hasNext())
			{
				IInfoObject obj = (IInfoObject)iPages.next();
				
            	IProperties props = obj.properties();
            
	            // An object with SI_PATH needs no extra lookup because doSIPath reads everything
	            // from that property.
	            Object propPath = props.get(CePropertyID.SI_PATH);

	            // We need both SI_PARENTID and SI_PARENT_FOLDER
            	if (null==propPath)
            	{
		            IProperty propParentID = props.getProperty(CePropertyID.SI_PARENTID);
					Integer parentID = (null==propParentID)?null:(Integer)propParentID.getValue();
					
			        IProperty propParentFolder = props.getProperty(CePropertyID.SI_PARENT_FOLDER);
					Integer parentFolder = (null==propParentFolder)?null:(Integer)propParentFolder.getValue();
                   
					if ( (null!=parentID) || (null!=parentFolder) )
					{
						// Never query on the cluster node
						// See if we can avoid making a request for this node
						if (null==parentID)
						{
							if (ID_CMS_CLUSTER_NODE==parentFolder.intValue())
							{
								continue;
							}
							query.addId(parentFolder);
						}
						else if (null==parentFolder)
						{
							if (ID_CMS_CLUSTER_NODE==parentID.intValue())
							{
								continue;
							}
							query.addId(parentID);
						}
						else 
						{
							// Differing ids request both parents, equal ids only SI_PARENT_FOLDER;
							// a cluster-node SI_PARENTID ends handling of this object, so its
							// folder id is not requested either.
							if (parentID.intValue()!=parentFolder.intValue())
							{
								if (ID_CMS_CLUSTER_NODE==parentID.intValue())
								{
									continue;
								}
								query.addId(parentID);
							}
							// The cluster-node check also skips to the next object here; since it
							// is the last step, nothing further is lost.
							if (ID_CMS_CLUSTER_NODE==parentFolder.intValue())
							{
								continue;
							}
							query.addId(parentFolder);
						}
					}
            	}
	        }
			return query;
		}
	}

	private static class DisplayPathColumn extends PathColumn
	{
		private static final long serialVersionUID = 5992251428262165241L;
		
		protected DisplayPathColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);

		}

		/**
		 * Builds the same path list as PathColumn but renders it with the display form of
		 * PathFormatter.
		 */
		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
	        List path = new LinkedList();
	        getPathInternal((IInfoObject)infoObject, infoObjectMap, path);

	        String pathValue = PathFormatter.renderDisplaySIPath(getRepositoryExplorer(), infoObject, path);
			dataNode.addProperty(getProperties().get(0), pathValue);
		}

	}

	private static class DocumentSenderColumn extends SDKBaseColumn
	{
		private static final long serialVersionUID = 4347538222145482965L;

		private DocumentSenderColumn(Column column, ColumnInfo columnInfo, IRepositoryExplorer er, ILocalizable l, String rb)
		{
			super(column, columnInfo, er, l, rb);
		}

		public void populateDataNode(DataNode dataNode, Object infoObject, Map infoObjectMap)
		{
            // Stores the document sender value, read from the resolved object, under the first
            // property.
            storeProperty("SI_DOC_SENDER", 0, dataNode, infoObject, infoObjectMap);
		}
	}

	/**
	 * Returns null for non-shortcuts, for objects whose kind cannot be read, and for shortcuts
	 * whose target is missing from the map; otherwise the result of getLocalizedObject.
	 */
	public static IInfoObject getTargetInfoObject(IInfoObject infoObject, Map infoObjects)
	{
        String kind = null;
        try
        {
            kind = infoObject.getKind();
        }
        catch (SDKException e)
        {
            // errors are ignored here, the object is treated as no shortcut
        }
		if (null!=kind)
		{
			if (kind.equals("Shortcut"))
            {
				// A "Shortcut" kind is assumed to implement IShortcut; the target id is boxed to
				// Integer to match the map keys.
				int targetID = ((IShortcut)infoObject).getTargetID();
				IInfoObject target = (IInfoObject)infoObjects.get(new Integer(targetID));
                
				// The target must be present in the map before a localized report is searched for,
				// so a shortcut to an unfetched target resolves to null.
				if (target!=null)
				{
				    // Return the multilanguage object associated to the shortcut, if exists
                    // Otherwise, return the target
					return getLocalizedObject(infoObject, infoObjects);
				}
            }
		}
		return null;
	}
    
    /**
     * Returns the multilanguage version object associated to a report shortcut. If no such object exists
     * then tries to pick the target of the shortcut.
     * @param infoObject the shortcut
     * @param infoObjects the map of infoobjects
     * @return the localized report or the shortcut's target
     */
    public static IInfoObject getLocalizedObject(IInfoObject infoObject,Map infoObjects)
    {
        // iterate the list of objects
        Iterator iter = infoObjects.values().iterator();
        // Linear scan over every fetched object; the first CrystalReport whose SI_LOC_PARENT
        // equals the shortcut's CUID wins, and when none matches the shortcut's target is looked
        // up by Integer id.
        while (iter.hasNext())
        {
            IInfoObject obj = (IInfoObject)iter.next();
            try
            {
                // Non-report kinds are skipped; getKind failures are caught below and skip that
                // object as well.
                if (!obj.getKind().equals("CrystalReport"))
                {
                	// only reports are localized objects
                    continue;
                }
                
                IProperties properties = obj.properties();
                if (properties==null)
                {
                	continue;
                }
                
                // check if the parent is the same as the shortcut
                Object o = properties.get("SI_LOC_PARENT");
                // SI_LOC_PARENT is fetched with get and cast to IProperty; its value is the
                // parent's CUID as a String.
                String parentCUID = null;
                if (o!=null)
                {
                	parentCUID = (String)((IProperty) o).getValue();
                }
                // Comparing against the shortcut's CUID links the localized report to the shortcut
                // itself, not to its target.
                if ((parentCUID!=null) && (parentCUID.equals(infoObject.getCUID())))
                {
                    // we found the localized version object
                    return obj;
                }
            } 
            catch (SDKException sdkE)
            {
            	// The failing object is logged and skipped; the scan continues with the remaining
            	// objects.
            	LOG.error("Error getting localized object", sdkE);
            }
        }
        // No localized version found, so pick the target 
        return (IInfoObject)infoObjects.get(new Integer(((IShortcut)infoObject).getTargetID()));
    }
    
    /**
     * Returns the report named by SI_LOC_PARENT, or null when the object has no properties, no
     * SI_LOC_PARENT, no matching map entry, or the entry is not a CrystalReport.
     */
    public static IInfoObject getParentLocalizedObject(IInfoObject infoObject,Map infoObjects)
    {
        try
        {
            // get the properties
            IProperties properties = infoObject.properties();
            // either no properties or not a localized object
            if (properties==null)
            {
                return null;
            }
            // getString gives null when the property is absent, which marks the object as not
            // localized.
            String parentCUID = properties.getString("SI_LOC_PARENT");
            // check if its a localized object
            if (parentCUID==null)
            {
                return null;
            }
            // The lookup uses the CUID string as key, so the parent is found only if the map holds
            // entries keyed by CUID; under Integer keys alone it returns null.
            IInfoObject parent = (IInfoObject)infoObjects.get(parentCUID);
            if (parent!=null && parent.getKind().equals("CrystalReport"))
            {
                return parent;
            }
            return null;
        } 
        catch (SDKException sdkE)
        {
            // SDK failures are logged and treated like a missing parent, returning null.
            LOG.error("Error getting parent localized object", sdkE);
        }
        return null;
    }
}
