package com.sylario.app.base;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Binding by name used by BaseActivity and BaseFragment: the legacy screens declare public View
 * fields named like the ids of their layout (header_back -> R.id.header_back) and use them
 * without looking them up.
 */
final class ViewFieldBinder {

    private ViewFieldBinder() {
    }

    /**
     * Sets each public, non-static View field declared in target's classes below base whose name
     * is an id found under root to that view.
     */
    static void bind(Object target, Class<?> base, View root) {
        // Walks from the concrete class up and stops at base, so base and its superclasses are
        // never bound. If base is not in the chain, the walk goes up to Object.
        for (Class<?> cls = target.getClass(); cls != base && cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)
                        || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                // Looks the id up by field name in the app package. A result of 0 means there is
                // no such id, and the field is skipped.
                int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
                if (id == 0) {
                    continue;
                }
                View view = root.findViewById(id);
                if (view == null) {
                    continue;
                }
                // A type mismatch fails here with the field's name, not later as a
                // ClassCastException.
                if (!field.getType().isInstance(view)) {
                    throw new IllegalStateException("View '" + field.getName() + "' of " + target.getClass().getName()
                            + " is a " + view.getClass().getName() + ", the field wants " + field.getType().getName());
                }
                try {
                    // Needed when the declaring class is not public, even though the field is.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
