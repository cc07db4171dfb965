// Stand-in for NeoForge's ModConfigSpec: a config's values, each with a path, a default and a comment.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public final class ModConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) {
        this.values = List.copyOf(values);
    }

    public List<BooleanValue> values() {
        return values;
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue, comment);
            values.add(value);
            comment = "";
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    /**
     * Only the default is held here, unlike NeoForge's BooleanValue, which also has get() for the
     * loaded value.
     */
    public record BooleanValue(String path, Boolean getDefault, String comment) {
    }
}
