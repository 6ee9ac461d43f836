package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.listpane.TableColumn;
import com.torvevia.components.explorer.model.style.StyleInfo;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class representing a column in the list view.
 * This class contains column properties used for rendering and filtering.
 */
public interface IColumn extends TableColumn {
    /**
     * EmptyColumn does not use this default; its getWidth returns 0.
     */
    public final static int DEFAULT_COLUMN_WIDTH = 150;

    /**
     * Empty column without properties.
     */
    public final static IColumn EMPTY_COLUMN = new EmptyColumn();

    public StyleInfo getStyleInfo();

    public List getSubColumns();

    public List getProperties();

    /**
     * Returns additional tables that are required for the selected properties
     * of the column to render.
     *
     * @return a list of Strings
     */
    public List getAdditionalTables();
    
    /**
     * Returns additional properties(beside column.properties) that are required for the selected properties
     * of the column to render.
     *
     * @return a list of Strings
     */
    public List getAdditionalProperties();	

    public String getOnAction();

    public ClientActionKind getClientAction();

    public boolean shouldShowKindIcon();

    public boolean shouldDrillDownOnContainerKind();

    public CellValue render(UINode node);

    public List getSortCriteria(boolean forward); 

    /**
     * Get additional information objects that are required for the column to
     * render.
     * Sometimes objects other than the primary or target object have information 
     * needed to render a column (or a node attribute). Therefore we need this
     * mechanism to identify and retrieve these "additional information objects".
     * 
     * Either primariesMatchingKind or targetsMatchingKind parameter could be null 
     * depending whether the column is defined on a property in action extended or 
     * target extended tables.
     * 
     * @return an object containing lists of additional information objects
     */
    public IdCuidHolder getAdditionalInfoObjects(List primariesMatchingKind, List targetsMatchingKind);
    
    /**
     * Populate the information object with properties from the corresponding 
     * row that can be used in resolving a cell's or node's content.
     */
    public void populateDataNode(DataNode node, Object infoObject, Map additionalInfoObjects);

    /**
     * This method is responsible for restoring the column's state. 
     * clienaction, filters, style, etc
     */
    public void restoreState(StateInfo info);

    /**
     * An immutable proxy for a IColumn.
     */
    final static class EmptyColumn implements IColumn, Serializable {
        /**
         * Keep this value fixed so that serialized forms of the empty column stay readable.
         */
        private static final long serialVersionUID = -5478060303459069528L;

        /**
         * Because the constructor is private, EMPTY_COLUMN is the only instance created in code.
         */
        private EmptyColumn() { }

        public StyleInfo getStyleInfo() {
            return null;
        }

        public List getSubColumns() {
            return null;
        }

        public boolean isSortable() {
            return false;
        }

        public boolean shouldAllowFiltering() {
            return false;
        }

        public ColumnFilter getFilter() {
            return null;
        }

        public List getProperties() {
            return null;
        }

        public List getAdditionalTables() {
            return null;
        }
        
        public List getAdditionalProperties() {
            return null;
        }        

        public String getOnAction() {
            return null;
        }

        public ClientActionKind getClientAction() {
            return null;
        }

        public String getHeader() {
            return null;
        }

        public int getWidth() {
            return 0;
        }

        public boolean isAutoExpand() {
            return false;
        }

        public boolean shouldShowKindIcon() {
            return false;
        }

        public boolean shouldDrillDownOnContainerKind() {
            return false;
        }

        /**
         * This throws rather than returning an empty cell, so header rendering must skip the empty
         * column.
         */
        public CellValue renderHeader() {
            throw new UnsupportedOperationException();
        }

        /**
         * Cell rendering throws for the same reason as renderHeader above.
         */
        public CellValue render(UINode node) {
            throw new UnsupportedOperationException();
        }

        /**
         * There is no sort criterion for either direction; callers get null, not an empty list.
         */
        public List getSortCriteria(boolean forward) {
            return null;
        }        

        public IdCuidHolder getAdditionalInfoObjects(List primariesMatchingKind, List targetsMatchingKind) {
            return null;
        }

        /**
         * This is a no-op because the empty column has no properties to copy into the node.
         */
        public void populateDataNode(DataNode node, Object infoObject, Map additionalInfoObjects) {
        }

        /**
         * This is a no-op because there is no client action, filter or style to restore.
         */
        public void restoreState(StateInfo info) {
        }
    }

    /**
     * Class to hold IDs and CUIDs required to retrieve objects required to render
     * the additional information objects needed to render a column.
     */
    final static class IdCuidHolder {
        private Set ids = new HashSet();
        private Set cuids = new HashSet();

        /**
         * This returns the live set, not a copy, so changes made through it alter the holder.
         */
        public Set getIds() {
            return ids;
        }
        
        /**
         * The id is boxed, so equal ints compare equal in the set. Returns false when the id is
         * already present.
         */
        public boolean addId(int id) {
            return ids.add(new Integer(id));
        }

        public Set getCuids() {
            return cuids;
        }

        /**
         * Returns false when the CUID is already present.
         */
        public boolean addCuid(String cuid) {
            return cuids.add(cuid);
        }

        /**
         * obj must be non-null. Its sets are read but left unchanged.
         */
        public void addAll(IdCuidHolder obj) {
            this.ids.addAll(obj.ids);
            this.cuids.addAll(obj.cuids);        
        }
        
        /**
         * Ids and CUIDs are counted together. For example, 2 ids and 3 CUIDs give 5, even if some
         * of them refer to the same object.
         */
        public int size() {
            return ids.size() + cuids.size();
        }
    }

}
