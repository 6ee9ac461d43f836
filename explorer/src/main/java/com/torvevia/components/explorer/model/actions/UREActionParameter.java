package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.Serializable;

/**
 * This class encapsulates an action parameter. This class serves two purposes.
 * First, it defines a key that can be used to store or retrieve an object that
 * needs to be sent as part of an action parameter.
 * 
 * Second, it holds the type of the action parameter so at runtime, we can
 * retrieve the right data type to use as the parameter.
 * 
 * Currently, six TYPEs are considered. If a future action requires an action
 * parameter that is not one of the following what the repository explorer
 * has, then the action status should be set to UNSUPPORTED.
 * <ul>
 * <li>TYPE_SELECTED_DATANODE: use getCurrentSelection(key)</li>
 * <li>TYPE_SELECTED_DATANODES: use getCurrentSelection(key)</li>
 * <li>TYPE_PARENT_DATANODE: use getCurrentFolder(key)</li>
 * <li>TYPE_USER_SPECIFIED_DATANODE_FOLDER: use getDestinationFolder(key)</li>
 * <li>TYPE_STRING: use getStringPreference(key) on the original caller of the action</li>
 * <li>TYPE_NAME_COLLISION_HANDLING: use String[]{@link OperationConstants#NAME_COLLISION_RENAME}
 * ,{@link OperationConstants#NAME_COLLISION_REPLACE} }, {@link OperationConstants#NAME_COLLISION_STOP}
 * , or {@link OperationConstants#NAME_COLLISION_UNSET} for the value
 * for URE.NAME_COLLISION_HANDLING</li> 
 * </ul>
 * 
 */
public class UREActionParameter implements Serializable
{
   /**
    * Fixed so that serialized instances keep loading; changing it makes previously serialized
    * parameters fail to deserialize.
    */
   private static final long serialVersionUID = 7267834544886623370L;
   
   /**
    * Log for this class.
    */
   private static final ILogger m_log = LoggerManager.getLogger(UREActionParameter.class);

   /**
    * Type identifier: Selected dataNode This parameter type is used to indicate
    * that the URE will send one of your selected DataNode as an action
    * parameter.
    */
   public static final int TYPE_SELECTED_DATANODE = 0;
   /**
    * Type identifier: Selected dataNodes This parameter type is used to
    * indicate that the URE will send the array of your selected datanodes as an
    * action parameter. Use
    * {@link com.torvevia.components.explorer.model.IRepositoryExplorer#getCurrentSelection} to
    * retrieve the current selected dataNodes.
    */
   public static final int TYPE_SELECTED_DATANODES = 1;
   /**
    * Type identifier: Parent folder/dataNode This parameter type is used to
    * indicate that the URE will send back to you the parent DataNode as the
    * action parameter. Use
    * {@link com.torvevia.components.explorer.model.IRepositoryExplorer#getCurrentFolder} to
    * retrieve that parameter.
    */
   public static final int TYPE_PARENT_DATANODE = 2;
   /**
    * Type identifier: User specified folder. This parameter type is used to
    * indicate that the URE will send back to you the user specified folder as
    * the action parameter. Use
    * {@link com.torvevia.components.explorer.model.IRepositoryExplorer#getDestinationFolder}
    * to retrieve that parameter.
    */
   public static final int TYPE_USER_SPECIFIED_DATANODE_FOLDER = 3;
   /**
    * Type identifier: A String. This parameter type is used to indicate that
    * the URE will send a String as the action parameter. Use
    * {@link com.torvevia.components.explorer.model.IRepositoryExplorer#getStringPreference(Object)} to
    * retrieve that parameter.
    */
   public static final int TYPE_STRING = 4;

   /**
    * Type identifier: The type for NAME_COLLISION_HANDLING (for example DataDestination)
    * Use {@link com.torvevia.components.explorer.model.IRepositoryExplorer#getNameCollisionHandling()} to
    * retrieve the parameter you want to pass. It returns either {@link OperationConstants#NAME_COLLISION_RENAME}
    * ,{@link OperationConstants#NAME_COLLISION_REPLACE} }, {@link OperationConstants#NAME_COLLISION_STOP}
    * , or {@link OperationConstants#NAME_COLLISION_UNSET}.
    */
   public static final int TYPE_NAME_COLLISION_HANDLING = 5;

   /**
    * number of type, hence one above the maximum allowed value.
    */
   private static final int TYPE_COUNT = 6;

   /**
    * The Type of that UREActionParameter
    */
   private int m_type;

   /**
    * The key used to refer to this type of action parameter. If this action
    * parameter is a TYPE_STRING, you can use this key and supply a String from
    * within a caller of the action.
    */
   private String m_key;

   /**
    * Constructor.
    * 
    * @param type type of the action parameter.
    * @param key key used to refer to this element.
    */
   public UREActionParameter(final int type, final String key)
   {
      m_type = type;
      // The key is not checked, so null is stored and returned as given.
      m_key = key;

      // Accepted types are the contiguous range 0 to TYPE_COUNT - 1, that is 0..5; type 6 or -1
      // throws. A new type constant needs TYPE_COUNT raised or every parameter of that type is
      // rejected here.
      if ((type < 0) || (type >= TYPE_COUNT))
      {
         // The guard skips building the message string when error logging is off.
         if (m_log.isErrorEnabled())
         {
            m_log.error("Failed to create action parameter for type " + type);
         }
         throw new IllegalArgumentException("Unknown type: " + type);
      }
   }

   /**
    * Gets the action parameter type.
    * 
    * @return Returns the type.
    */
   public int getType()
   {
      return m_type;
   }

   /**
    * Gets the action parameter key.
    * 
    * @return Returns the key.
    */
   public String getKey()
   {
      return m_key;
   }

   /**
    * Struct class pairing a data node with its branch data source.
    * 
    */
   public static class BranchDataSourceDataNode
   {

      /**
       * Fields are public and mutable, and the constructor stores the given references, nulls
       * included. This nested class is not Serializable, and the enclosing class holds no field of
       * this type.
       */
      public DataNode m_dataNode;

      public IBranchDataSource m_branchDataSource;

      public BranchDataSourceDataNode(DataNode dataNode,
                                      IBranchDataSource branchDataSource)
      {
         this.m_dataNode = dataNode;
         this.m_branchDataSource = branchDataSource;
      }

   }
}
