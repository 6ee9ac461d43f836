/*
 * Wraps a webutil ClientActionKind in a serializable explorer-model type. Each constructor builds
 * the wrapped instance, the getters read from it, and equality and hashing rest on it.
 */
package com.torvevia.components.explorer.model.actions;

import java.io.Serializable;

/**
 * <code>ClientActionKind</code> is just an wrapper for
 * <code>com.torvevia.webutil.clientaction.ClientActionKind</code>
 */
public class ClientActionKind implements Serializable {
    private static final long serialVersionUID = -8614140439640277560L;

    /**
     * Kind codes for the int passed to either constructor, which forwards it unchanged to the
     * wrapped instance.
     */
    public final static int USAGE_KIND = 0;
    public final static int ACTIONTYPE_KIND = 1;
    public final static int ACTIONNAME_KIND = 2;
    
    private com.torvevia.webutil.clientaction.ClientActionKind target;
    
    public ClientActionKind(String id, int kind) {
        super();
        target = new com.torvevia.webutil.clientaction.ClientActionKind(id, kind);
    }

    public ClientActionKind(String usage, String id, int kind) {
        super();
        target = new com.torvevia.webutil.clientaction.ClientActionKind(usage, id, kind);
    }
    
    public String getUsage() {
        return target.getUsage();
    }
    
    public String getId() {
        return target.getId();
    }
    
    public int getKind() {
        return target.getKind();
    }
    
    /**
     * Returns the wrapped instance itself, so the caller and this wrapper share it.
     */
    public com.torvevia.webutil.clientaction.ClientActionKind getTarget() {
        return target;
    }
    
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance never equals a plain ClientActionKind.
        if (o == null || getClass() != o.getClass()) return false;
        
        final ClientActionKind that = (ClientActionKind) o;
        
        return target.equals(that.target);
    }
    
    /**
     * Matches equals by hashing the same wrapped instance.
     */
    public int hashCode() {
        return target.hashCode();
    }
    
}
