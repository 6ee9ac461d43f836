package com.torvevia.components.explorer.model.filter;

import java.util.ResourceBundle;

public class DefaultLocalizableFilterOption extends LocalizableFilterOption
{
   private static final long serialVersionUID = 8786856821634590001L;
   
   private String bundleName;
   private String resourceKey;

   /**
    * 
    * @param bundleName the name of the bundle where the label for this filter option resides
    * @param resourceKey the key to the label in the resource bundle specified by bundleName
    * @param value the value of this filter option
    */
   public DefaultLocalizableFilterOption(String bundleName, String resourceKey, String value)
   {
      // super must come first, so the null checks run after value is stored; value itself is not
      // checked.
      super(value);
      if (bundleName == null)
         throw new IllegalArgumentException("bundle name cannot be null");
      if (resourceKey == null)
         throw new IllegalArgumentException("resourceKey cannot be null.");
      this.bundleName = bundleName;
      this.resourceKey = resourceKey;
   }

   /* (non-Javadoc)
    * @see com.torvevia.components.explorer.model.filter.FilterOption#getLabel()
    */
   public String getLabel()
   {
      // Stays empty when the bundle cannot be found.
      String label = ""; 
      // getLocalizable() is null until setLocalizable or restoreState runs, and calling this
      // before then throws NullPointerException.
      ResourceBundle bundle = getLocalizable().getBundle(bundleName);
      if (bundle != null)
         label = bundle.getString(resourceKey);
      return label;
   }

}
