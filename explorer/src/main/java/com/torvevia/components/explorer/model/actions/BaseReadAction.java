package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for the mark-as-read and mark-as-unread actions. m_read picks the direction: true marks
 * nodes read, false marks them unread.
 */
public abstract class BaseReadAction extends BaseUREAction
{
    protected boolean m_read = false;

    protected static final String SI_MARKED_AS_READ = "SI_MARKED_AS_READ";

    private final static ILogger m_log = LoggerManager.getLogger(BaseReadAction.class);

    private static final String CATEGORY = "MANAGE";

    /**
     * Both view and edit rights are requested. They are checked in the parent context, because
     * registerRightsCheck passes true as the parent flag.
     */
    protected static final Integer[] RIGHTS = { IBatchRightsChecker.RIGHT_VIEW, IBatchRightsChecker.RIGHT_EDIT };

    protected static List PARAMETERS;
    private static List TYPES;

    static {
        List parameters = new ArrayList();
        // There is exactly one formal parameter, so validateExecute accepts only a one-element
        // argument array.
        parameters.add(new UREActionParameter(UREActionParameter.TYPE_SELECTED_DATANODES, null));
        PARAMETERS = Collections.unmodifiableList(parameters);
    }

        
    static {
        // Only document kinds are listed. Containers such as Folder never offer read or unread
        // actions.
        List types = new ArrayList();
        types.add("AFDashboardPage");
        types.add("Agnostic");
        types.add("Analysis");
        types.add("Analytic");
        types.add("Excel");
        types.add("Flash");
        types.add("FullClient");
        types.add("Hyperlink");
        types.add("MyInfoView");
        types.add("Pdf");
        types.add("Powerpoint");
        types.add("Program");
        types.add("CrystalReport");
        types.add("Rtf");
        types.add("Txt");
        types.add("Webi");
        types.add("Word");
        types.add("Xcelsius");

        TYPES = Collections.unmodifiableList(types);
    }

	public static final String TYPE_READ = "markasread";
	public static final String TYPE_UNREAD = "markasunread";
     
    protected BaseReadAction(
        boolean markAsRead, 
        String displayNameKey, 
        String type,
        String image, 
        int orderPreference,
        boolean enabledByRights)
    {
        // CARDINALITY_MULTIPLE lets a selection of several nodes be marked in one execution.
        super(    
            displayNameKey,
            type,
            CATEGORY,
            TYPES,
            IAction.CARDINALITY_MULTIPLE,
            PARAMETERS,
            IAction.EXECUTION_LOCATION_MASK_SERVER, 
            image,
            orderPreference,
            enabledByRights);
        m_read = markAsRead;
    }

    public void registerRightsCheck(IBatchRightsChecker rightsChecker, DataNode node) throws UREActionExecutionException
    {
        // A rights check is queued only for a node that passes satisfiesRequirements. A node
        // outside the Inbox, or already in the target state, never costs a batched check.
        if(true == satisfiesRequirements(node))
            rightsChecker.requestRightsCheck(node,true,RIGHTS);
    }

    protected boolean validateExecute(Object[] parameters) throws UREActionExecutionException 
    {
        boolean result = false;
        
        // The order of checks sets which error is reported. A rights-disabled action fails first,
        // then a wrong argument count, then a wrong argument type.
        if (false == m_enabledByRights) {
            throw new UREActionExecutionException(
                this.getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                "ure_exception.model.execute.disable.action");
        } else if (PARAMETERS.size() != parameters.length) {
            throw new UREActionExecutionException(
                this.getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                "ure_exception.model.incorrect.action.parameters",
                new Object[] { new Integer(parameters.length), new Integer(PARAMETERS.size())});
        } else {
            try
            {
	            // If parameters[0] is not a List, the ClassCastException is caught below and
	            // reported as incorrect parameter instances.
	            List nodes = (List)parameters[0];
		        if(m_log.isDebugEnabled())
		        {
		            m_log.debug(LogActionSerializer.renderActionExecution(BaseReadAction.class, nodes, m_read));
		        }
                // Nothing is changed here. True only means the arguments passed validation.
                result = true;
            }
            catch (Exception x)
            {
	                throw new UREActionExecutionException(
		                this.getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
		                "ure_exception.model.incorrect.parameter.instances"); 
            }
        }
        return result;   
    }

    /**
     * SINode must be in the Inbox folder and be or not marked as read depending
     * on m_read 
     */
    protected boolean satisfiesRequirements(DataNode node){
	    	// A node with a null parent never qualifies. The parent kind must equal "Inbox"
	    	// exactly, case included.
	    	DataNode parent = node.getParent();
	    	
	    	if(null != parent && false != "Inbox".equals(parent.getKind()))
	    	{
	    		// A missing SI_MARKED_AS_READ counts as unread. Mark-as-read then applies and
	    		// mark-as-unread does not.
	    		Boolean markAsRead = (Boolean) node.getProperty(SI_MARKED_AS_READ);
	    		if(true == m_read && (null == markAsRead || false == markAsRead.booleanValue()) )
	    			return true;
	    			// if the action is set to be read and that the document is 
	    			// marked as unread
	    		else if (false == m_read && null != markAsRead && true == markAsRead.booleanValue() )
	    			return true;
	    			// if the action is set to be unread and that the document is 
	    			// marked as read
	    		else
	    			return false;
	    			// in any other situation returns false 
	    	}
	    	else
	    		return false;
    }
	public boolean isInvokedOnTarget() {
		return false;
	}


}
