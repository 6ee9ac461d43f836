package com.torvevia.components.explorer.model.impl;

/**
 * Branch data source that gets the children of categories.
 */
public class CategoryBranchDataSource extends RelationshipBranchDataSource
{
   /**
    * serial version UID
    */
   private static final long serialVersionUID = 6031791070283151716L;

   /**
    * Creates and initializes the class
    *
    */
   public CategoryBranchDataSource ()
   {
      super("CHILDREN", "SI_NAME='Category-Document'", 
            new String[] { "Category", "PersonalCategory" }); //$NON-NLS-1$ //$NON-NLS-2$
   }

   /**
    * Same children flag property as the unfiltered helper data source.
    */
   public String getHasChildrenProperty ()
   {
      return "SI_HAS_CHILDREN";
   }
 
}
