// Stand-in for Curios: which curio slot is meant.
package top.theillusivec4.curios.api;

public record SlotContext(String identifier, int index, boolean cosmetic) {
}
