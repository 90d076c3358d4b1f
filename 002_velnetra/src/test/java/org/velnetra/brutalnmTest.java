/*
 * Runs the shared datapack cases, expecting the pack saved under its served file name.
 */
package org.velnetra;

import stubs.DatapackPluginCases;

class brutalnmTest extends DatapackPluginCases {
    brutalnmTest() {
        super("data/OBTB2hmO/versions/hyAMYiqc/BrutalNightmare-v6.9.5_DATAPACK.zip", "BrutalNightmare-v6.9.5_DATAPACK.zip");
    }
}
