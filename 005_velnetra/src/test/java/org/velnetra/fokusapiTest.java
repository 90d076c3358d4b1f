/*
 * Runs the shared datapack cases, expecting the pack saved as FokusAPI-4.1.zip, not its served
 * name.
 */
package org.velnetra;

import stubs.DatapackPluginCases;

class fokusapiTest extends DatapackPluginCases {
    fokusapiTest() {
        super("data/rvZnCrhx/versions/9v9qLvIG/FokusAPI-v4.1_DATAPACK.zip", "FokusAPI-4.1.zip");
    }
}
