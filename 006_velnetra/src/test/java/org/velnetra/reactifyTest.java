/*
 * Runs the shared datapack cases, expecting the pack saved as Reactify-1.4.b0.zip, not its served
 * name.
 */
package org.velnetra;

import stubs.DatapackPluginCases;

class reactifyTest extends DatapackPluginCases {
    reactifyTest() {
        super("data/rcPTL0X0/versions/Irty1PxH/reactify-1.4.b0_DATAPACK.zip", "Reactify-1.4.b0.zip");
    }
}
