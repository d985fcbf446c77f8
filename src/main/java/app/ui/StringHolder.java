/*
 * Mutable holder for one String, possibly null, readable and replaceable through its accessors.
 */
package app.ui;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
