package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.RootNode;

import java.util.List;

/**
 * Because this extends both ILocalizable and ISAPInterface, one explorer can fill both arguments
 * of a StateInfo when columns or data sources restore their state.
 */
public interface IRepositoryExplorer extends ILocalizable, ISAPInterface {

    /**
     * These defaults share names with the getters below, such as getItemsPerPage and getCacheSize.
     * The interface itself does not apply them.
     */
    public static final int DEFAULT_ITEMS_PER_PAGE = 10;

    /**
     * The two tree thresholds are separate settings. The too-many default (20) is below the
     * children default (25), so no ordering between them may be assumed.
     */
    public static final int DEFAULT_TREE_CHILDREN_THRESHOLD = 25;

    public static final int DEFAULT_TREE_TOO_MANY_CHILDREN_THRESHOLD = 20;

    public static final boolean DEFAULT_USE_VIEW_STATE = false;

    public static final int DEFAULT_CACHE_SIZE = 1000;

    public static final int DEFAULT_INSTANCE_INDEX = -1;

    public static final boolean DEFAULT_ALLOW_MULTIPLE_SELECTION = true;

    public static final boolean DEFAULT_RETAIN_SELECTION = false;

    public static final boolean DEFAULT_INVOKE_ACTION_ON_ROW_DOUBLE_CLICK = true;

    public static final int INITIAL_CUSTOM_NODE_ID = -2;

    UINodeFactory getNodeFactory();

    /**
     * List of IUniversalNodeAction
     */
    List getActions();

    /**
     * Session managed DataSource containing new names of infostore tables
     * Name and Kind properties are locale sensitive and follow this pattern...
     * where SI_NAME@ = TranslatedName where SI_NAME = OriginalName
     */
    IUniversalExplorerDataSource getDataSource();

    boolean isAllowMultipleSelection();

    boolean isRetainSelection();

    boolean isCacheQueryResults();

    CachingMode getCachingMode();

    String getCafApplicationKind();

    String getImagesURL();

    int getItemsPerPage();

    int getCacheSize();

    String getOnCafInvocation();

    String getOnSelect();

    boolean isShowSuperRootNode();

    boolean isShowToolbar();

    List getPreSelectedNodes();

    String getSuperRootIcon();

    String getSuperRootTitle();

    int getTreeChildrenThreshold();

    int getTreeTooManyChildrenThreshold();

    boolean isShowOnlyContainerKindsInTree();

    ColumnList getListColumns();

    List getToolbars();

    CommunicationModeEnum getCommunicationMode();

    /**
     * Provides an enterprise session or null if non existant.
     * Note that a RootNode is required for this to function. For example,
     * in Enterprise mode, the inbox root node will normally contain the session.
     */
    Object getEnterpriseSession();

    List getRootNodes();

    RootNode.ViewTagEnum getInitialViewType();

    ColumnList getFolderTreeColumns();

    ColumnList getCategoryTreeColumns();

    ViewModeEnum getViewMode();

    /**
     * View mode and start location can be written through this interface, so an explorer is not
     * immutable.
     */
    void setViewMode(ViewModeEnum viewMode);

    int getUniqueCustomNodeId();

    /**
     * Root nodes expose their own getStartLocation, which is a separate value from this one.
     */
    public String getStartLocation();

    public void setStartLocation(String startLocation);

    boolean isUseViewState();

    public boolean isRetrievingAllActionsDelayed();

    public CacheManager getCacheManager();

    int getTreePaneWidth();
    
    boolean isContextMenuEnabled();
}
