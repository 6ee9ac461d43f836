/*
 * Tracks which explorer nodes hold cached child data and frees the least recently used caches once
 * their total cache count passes a limit. cacheList is kept in use order: addCache and updateCache
 * take the entries for a node's ancestor chain out of the list and re-append them at the end, so
 * entries near the front were touched least recently. Each cached chain lies in the list deepest
 * node first, root-most node last. clearCache walks from the front, clearing nodes until the total
 * fits again.
 */
package com.torvevia.components.explorer.model.internal;

import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheManager implements Serializable {

    private static final long serialVersionUID = 1965278593305461993L;
    /**
     * cacheManagerClass has no initializer of its own, so the value assigned here during class
     * initialization is kept when its later declaration is reached.
     */
    private final static ILogger m_log = LoggerManager.getLogger(CacheManager.cacheManagerClass == null ? (cacheManagerClass = loadClass("com.torvevia.components.explorer.model.internal.CacheManager")) : CacheManager.cacheManagerClass);
    
    public static final int CACHE_TYPE_TREE = 0;
    public static final int CACHE_TYPE_LIST = 1;
    
    /**
     * Upper bound on the constructor's size argument; larger requests are lowered to it.
     */
    private static int MAX_SIZE = 1000;
    
    /**
     * Limit on the summed getCacheCount of every cached node, not on the number of entries; 0
     * turns clearing off.
     */
    private int size;
    
    /**
     * CacheElement entries ordered from least to most recently added or updated.
     */
    private List cacheList;

    /**
     * Negative sizes become 0 and sizes above MAX_SIZE become MAX_SIZE, so a request of 5000 gives
     * 1000.
     */
    public CacheManager(int size){
        
        if (size < 0) size = 0;
        if (size > MAX_SIZE) size = MAX_SIZE;
        this.size = size;
        cacheList = new ArrayList(size);
        
    }
    
    /**
     * A new entry is created only when every ancestor of the node that has a branch data source is
     * already cached with the same type; otherwise the matched ancestors are merely moved to the
     * end.
     */
    public void addCache(UINode node, CacheTypeEnum type){
        
        if (m_log.isDebugEnabled()) m_log.debug("Cache size before add cache: " + getCapacity());
        
        List list = getAncestorList(node);
        List parentCacheList = new ArrayList(list.size());
        // Scans backward and matches the root-most unmatched ancestor first. With ancestors [C, B,
        // A] and cacheList [B, X, A], A then B are found and moved out, leaving [C]; C is then
        // added, and the list ends as [X, C, B, A].
        for (int i = cacheList.size() - 1; i >= 0; i--){
            if (list.size() <= 0) break;
            CacheElement element = (CacheElement)cacheList.get(i);
            if (((UINode)list.get(list.size() - 1)).getID() == element.getNode().getID() && element.getType().equals(type)){
                    parentCacheList.add(0, cacheList.get(i));
                    cacheList.remove(i);
                    list.remove(list.size() - 1);
            }
        }
        // One remaining entry means only the node itself was unmatched; if the node was already
        // cached the list is empty and no duplicate is made.
        if (list.size() ==1 ){
            if (m_log.isDebugEnabled()) m_log.debug("new cache: " + node.getTitle() + ", type: " + type.toString());
            
            parentCacheList.add(0, new CacheManager.CacheElement(type, node));
        }       
        // Inserting at index 0 during the backward scan kept the moved entries in their old
        // relative order, deepest first.
        cacheList.addAll(parentCacheList);
        if (shouldClearCache()) clearCache(node);
        if (m_log.isDebugEnabled()) m_log.debug("cache size after Add Cache: " + getCapacity());
    
    }
    
    /**
     * Returns the node first, then its ancestors, stopping at the first node with no branch data
     * source or past the root; a node without a data source gives an empty list.
     */
    private List getAncestorList(UINode node){
        ArrayList list = new ArrayList();
        UINode n = node;
        while (n != null && n.getBranchDataSource() != null){
            list.add(n);
            n = (UINode)n.getParent();
        }
        return list;
    }
    
    /**
     * Same reordering as addCache, but it never creates an entry and never clears, so it only
     * marks an already cached chain as recently used.
     */
    public void updateCache(UINode node, CacheTypeEnum type){
        List list = getAncestorList(node);
        List parentCacheList = new ArrayList(list.size());
        for (int i = cacheList.size() - 1; i >= 0; i--){
            if (list.size() <= 0) break;
            CacheElement element = (CacheElement)cacheList.get(i);
            if (((UINode)list.get(list.size() - 1)).getID() == element.getNode().getID() && element.getType().equals(type)){
                    parentCacheList.add(0, cacheList.get(i));
                    cacheList.remove(i);
                    list.remove(list.size() - 1);
            }
        }
        cacheList.addAll(parentCacheList);
    }
    
    /**
     * A limit of 0 never triggers clearing, whatever the total.
     */
    private boolean shouldClearCache(){
        return (size <= 0 ? false : getCapacity() > size);
    }
    
    /**
     * Recomputed on every call by walking the whole list, so each check inside clearCache costs a
     * full pass.
     */
    private int getCapacity(){
        int capacity = 0;
        Iterator it = cacheList.iterator();
        while (it.hasNext()){
            CacheElement element = (CacheElement) it.next();
            capacity += element.getNode().getCacheCount();
        }
        return capacity;
    }
    
    /**
     * Removing at index shifts the next entry into that slot, so index advances only past kept
     * entries. If every remaining entry is kept, the loop ends with the total still above the
     * limit.
     */
    private void clearCache(UINode nodeAdded){
        int index = 0;
        while (index < cacheList.size()){
            CacheElement element = (CacheElement)cacheList.get(index);
            // keep the node just added and expanded nodes that are not list caches
            if (element.getNode() == nodeAdded || (element.getType().value() != CacheTypeEnum.List.value() && element.getNode().getExpanded())){
                index++;
                continue;
            }  
                UINode node = element.getNode();
                if (m_log.isDebugEnabled()) m_log.debug("Clearing node: "+ node.getTitle() + ", type: " + element.getType().toString());
                
                node.clearCachedPages();
                node.clearChildren();
                // Dropping the entry removes its count from the sum, so the check below sees the
                // lowered total.
                cacheList.remove(index);
                if (!shouldClearCache()) break;             
            
        }
        
    }
    
    
/**
 * Pairs a node with the cache type it was added under; an entry matches an ancestor only when both
 * the node ID and the type agree.
 */
private class CacheElement implements Serializable 
{
    private static final long serialVersionUID = 3693905950270418276L;
    private CacheTypeEnum type;
    private UINode node;
    
    public CacheElement(CacheTypeEnum type, UINode node){
        
        this.type = type;
        this.node = node;
    }
    
    public void setNode(UINode node){
        this.node = node;
    }
    
    public UINode getNode(){
        return this.node;
    }
    
    public void setType(CacheTypeEnum type){
        this.type = type;
    }
    
    public CacheTypeEnum getType(){
        return this.type;
    }
}

    /**
     * Enum class for levels of cache
     */

    public static final class CacheTypeEnum implements Serializable
    {
        
        private static final long serialVersionUID = -670926822739982107L;
        static public final int _Tree = 0;
        static public final int _List = 1;
        static public final String invalid_index_msg = "Invalid enum index ";
        static public final String _unknownStr = "unknown";
        static public final String _TreeStr = "Tree";
        static public final String _ListStr = "List";
        /**
         * The private constructor allows no other instances, so fromInt always returns one of
         * these two.
         */
        static public final CacheTypeEnum Tree = new CacheTypeEnum(_Tree);
        static public final CacheTypeEnum List = new CacheTypeEnum(_List);
        private final int _cacheTypeEnum;

        private CacheTypeEnum(int enumVal)
        {
            _cacheTypeEnum = enumVal;
        }

        public int value()
        {
            return _cacheTypeEnum;
        }

        /**
         * Compares by numeric value rather than identity, so copies made by deserialization still
         * equal the constants.
         */
        public boolean equals(Object object)
        {
            if (object instanceof CacheTypeEnum)
            {
                CacheTypeEnum target = (CacheTypeEnum) object;
                return target.value() == value();
            }
            return false;
        }

        /**
         * Maps 0 to Tree and 1 to List; any other value throws IndexOutOfBoundsException.
         */
        static public CacheTypeEnum fromInt(int val)
        {
            CacheTypeEnum result;

            switch (val)
            {
                case _Tree:
                    result = Tree;
                    break;

                case _List:
                    result = List;
                    break;

                default:
                    throw new IndexOutOfBoundsException(invalid_index_msg + val);
            }
            return result;
        }

        /**
         * Gives the Tree or List text used in the debug log messages.
         */
        public String toString()
        {
            String result;

            switch (_cacheTypeEnum)
            {
                case _Tree:
                    result = _TreeStr;
                    break;

                case _List:
                    result = _ListStr;
                    break;

                default:
                    result = _unknownStr;
            }
            return result;
        }
    }

	/**
	 * Set once by the logger initializer through loadClass.
	 */
	static Class cacheManagerClass;

	/**
	 * Loads a class by name.
	 * @param className name of class.
	 * @return the Class object.
	 */
	static Class loadClass(String className)
	{
		// A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException as
		// its cause, so callers need no throws clause.
		try 
		{ 
			return Class.forName(className); 
		} 
		catch (ClassNotFoundException e) 
		{ 
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
    
    


}
