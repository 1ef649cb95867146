package net.prilafen.prilafen.bean;

/**
 * A/B group of this device (relatives endpoint): type is "A" or "B".
 */
public class ABTest {

    private String type;

    public String getType() {
        return type;
    }
}
