// Stand-in for the BLE module SDK's com.ble.gatt.GattAttributes: the TI OAD (firmware update) service and characteristics.
package com.ble.gatt;

import java.util.UUID;

public class GattAttributes {
    public static final UUID TI_OAD_Service = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID TI_OAD_Image_Identify = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static final UUID TI_OAD_Image_Block = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
}
