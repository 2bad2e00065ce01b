// Stand-in for ObjectBox 1.x's QueryBuilder: conditions are property equality (equal(Property,
// boolean), equal(Property, long), equal(Property, String)) and membership (in(Property, int[]));
// order(Property) (ascending), build().
package io.objectbox.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<Property> order = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** equal */
    public QueryBuilder<T> equal(Property property, boolean value) {
        conditions.add(new Condition(property, v -> v instanceof Number && (((Number) v).longValue() != 0) == value));
        return this;
    }

    /** equal */
    public QueryBuilder<T> equal(Property property, long value) {
        conditions.add(new Condition(property, v -> v instanceof Number && ((Number) v).longValue() == value));
        return this;
    }

    /** equal */
    public QueryBuilder<T> equal(Property property, String value) {
        conditions.add(new Condition(property, v -> Objects.equals(v, value)));
        return this;
    }

    /** in */
    public QueryBuilder<T> in(Property property, int[] values) {
        conditions.add(new Condition(property, v -> {
            if (v instanceof Number) {
                for (int value : values) {
                    if (((Number) v).longValue() == value) {
                        return true;
                    }
                }
            }
            return false;
        }));
        return this;
    }

    /** order, ascending */
    public QueryBuilder<T> order(Property property) {
        order.add(property);
        return this;
    }

    /** build */
    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions), new ArrayList<>(order));
    }

    public static class Condition {
        public final Property property;
        private final java.util.function.Predicate<Object> test;

        Condition(Property property, java.util.function.Predicate<Object> test) {
            this.property = property;
            this.test = test;
        }

        public boolean matches(Object storedValue) {
            return test.test(storedValue);
        }
    }
}
