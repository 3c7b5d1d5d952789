// Stand-in for Mojang Brigadier: only what fsweep and the stand-in game call.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Suggestions {
    private final List<String> list;

    /**
     * Brigadier's takes a range and suggestions as given; this one filters by prefix and sorts.
     */
    public Suggestions(String remaining, Collection<String> texts) {
        Set<String> matching = new LinkedHashSet<>();
        for (String text : texts) {
            if (text != null && text.regionMatches(true, 0, remaining, 0, remaining.length())) {
                matching.add(text);
            }
        }
        List<String> sorted = new ArrayList<>(matching);
        sorted.sort(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()));
        this.list = List.copyOf(sorted);
    }

    public List<String> getList() {
        return list;
    }
}
