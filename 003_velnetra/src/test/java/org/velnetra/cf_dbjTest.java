/*
 * Runs the shared datapack cases, expecting the pack saved as DoubleJump-2.9.zip, not its served
 * name.
 */
package org.velnetra;

import stubs.DatapackPluginCases;

class cf_dbjTest extends DatapackPluginCases {
    cf_dbjTest() {
        super("data/hvSJRj1T/versions/hDlKepzS/DoubleJump-v2.9_DATAPACK.zip", "DoubleJump-2.9.zip");
    }
}
