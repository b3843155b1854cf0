/*
 * Keeps a lazily created list of distinct non-null objects that subclasses read through getItems.
 * add skips objects already present and remove2 drops one. Both silently ignore null arguments and
 * any error thrown by the list.
 */
package com.calvovex.secondarynum.activity.ym.c.observer;

import java.util.ArrayList;
import java.util.List;

public abstract class ObserverRegistry {
    private List items;

    public ObserverRegistry() {
        super();
    }

    public void add(Object ob) {
        if(null != ob) {
            try {
                List items = this.getItems();
                if (!items.contains(ob)) {
                    items.add(ob);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Synchronized so two first callers cannot each create their own list. add and remove2 still
     * change the returned ArrayList without holding this lock.
     */
    protected synchronized List getItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }

        return this.items;
    }

    public void remove2(Object ob) {
        if(null != ob) {
            try {
                this.getItems().remove(ob);
            } catch (Throwable e) {
            }
        }
    }
}
