// Stand-in for Applied Energistics 2: whether an operation really happens or is only tried.
package appeng.api.config;

public enum Actionable {
    MODULATE,
    SIMULATE
}
