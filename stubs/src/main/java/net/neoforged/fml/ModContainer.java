// Stand-in for NeoForge: the loader's record of one loaded mod (nothing of it is read here).
package net.neoforged.fml;

public class ModContainer {
}
