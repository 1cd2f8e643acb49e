package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The authorize scope the session has gathered: every scope a request asked for, in the order
 * first asked, sent space separated.
 */
public final class ExtraParams
{
    private final LinkedHashSet<String> scopes = new LinkedHashSet<String>();

    /**
     * Returns true when the scope was not there yet, so the set grew.
     */
    public final synchronized boolean addScope(String scope)
    {
        if (scope == null || scope.length() == 0)
            return false;
        return scopes.add(scope);
    }

    @Override
    public final synchronized String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = scopes.iterator(); it.hasNext();) {
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(it.next());
        }
        return sb.toString();
    }
}
