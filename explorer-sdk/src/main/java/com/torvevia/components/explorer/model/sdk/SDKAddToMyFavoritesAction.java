package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.actions.BaseUREAction;
import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.FolderBranchDataSource;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SDK action creating a shortcut in the current user's favorites folder.
 * 
 */
class SDKAddToMyFavoritesAction extends SDKCreateShortcutAction {

    private static final long serialVersionUID = 3063306027489694914L;

    private static final ILogger m_log = LoggerManager
    .getLogger(SDKAddToMyFavoritesAction.class);

    /** the type. */
    private static final String TYPE = "addtomyfavorites";

    /** the order preference. */
    private static final int ORDER_PREFERENCE = 70;

    /** the key used to retrieve the title. */
    private static final String KEY_TITLE = "ure_action.addtomyfavorites.title";

    /** the parameters. */
    private static List PARAMETERS;

    /**
     * Initialize parameter list.
     */
    static {

        ArrayList parameters = new ArrayList ();

        // The size of this list, two entries, is the number of arguments execute expects from
        // callers. The list is shared by every instance, so it is made unmodifiable.
        parameters.add (new UREActionParameter (UREActionParameter.TYPE_SELECTED_DATANODES, null));
        parameters.add (new UREActionParameter (UREActionParameter.TYPE_NAME_COLLISION_HANDLING, null));

        PARAMETERS = Collections.unmodifiableList (parameters);

    }

    /**
     * Constructor.
     *
     * @param   enabledByRights         if the action is enabled by rights checking
     * @param   explorer                the explorer
     */
    public SDKAddToMyFavoritesAction (boolean enabledByRights, SDKUniversalExplorerDataSource explorer) {

        // No image is given for this action.
        super (KEY_TITLE, TYPE, PARAMETERS, null, ORDER_PREFERENCE, enabledByRights, explorer);

    }

    /**
     * Execute action.
     *
     * @param   parameters              the parameters
     *
     * @return  true if executed
     * @throws  UREActionExecutionException  if signal that there was an error during the ure action
     */
    public boolean execute (Object[] parameters) throws UREActionExecutionException {

        if (m_log.isDebugEnabled ()) {

            m_log.debug (LogActionSerializer.renderActionInvocation (SDKAddToMyFavoritesAction.class));

        }

        // Check parameters' number
        if (PARAMETERS.size () != parameters.length) {

            // The message arguments are the actual count, then the expected count. For example,
            // three arguments give (3, 2).
            throw new UREActionExecutionException (
                getLocalizable ().getBundle ("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                "ure_exception.model.incorrect.action.parameters",
                new Object[]{new Integer (parameters.length),
                             new Integer (PARAMETERS.size ())}
            );

        }

        // Set the destination folder parameter to the current user's favorites folder
        UREActionParameter.BranchDataSourceDataNode folder = null;

        // The favorites folder is inserted between the caller's two arguments. The inherited
        // execute therefore receives three: the first argument, the folder, then the second
        // argument.
        try {

            // The folder is looked up as one of the current user's personal objects. This requires
            // the explorer's session to be an IEnterpriseSession.
            int id_favoriteFolder = ((IEnterpriseSession)m_explorer.getEnterpriseSession ()).getUserInfo ().getPersonalObjectID ("FavoritesFolder");

            folder = new UREActionParameter.BranchDataSourceDataNode (new DataNode ("FavoritesFolder", new Integer (id_favoriteFolder), "FavoritesFolder"), new FolderBranchDataSource ());

        } catch (SDKException sdkEx) {

            throw new SDKUniversalExplorerDataSource.SDKUREException (sdkEx, getLocalizable ().getProductLocale ());

        }

        // Create a new parameters array with folder
        return super.execute (new Object[] {parameters[0], folder, parameters[1]});

    }

    /**
     * Create action.
     *
     * @param   rights                  the rights checking interface
     * @param   source                  the source DataNode
     * @return  the created action
     */
    public BaseUREAction createAction (IBatchRightsChecker rights, DataNode source) {

        if (satisfiesRequirements (source)) {

            // A fresh action is built for each qualifying source. It is enabled only if RIGHTS are
            // granted on the node's own ID (false selects getID, not getSourceID). Sources that
            // fail the requirements get null.
            return new SDKAddToMyFavoritesAction (rights.getRightsResult (source, false, RIGHTS), m_explorer);

        } else { return null; }

    }

}
