' Prints an "IP Address:" line for each IPv4 address of the network adapters that have IP enabled,
' then one "Physical Addresses:" line of their MAC addresses, separated by commas.
Dim adapter, ip, macs
macs = ""
For Each adapter In GetObject("winmgmts:\\.\root\cimv2").ExecQuery("SELECT IPAddress, MACAddress FROM Win32_NetworkAdapterConfiguration WHERE IPEnabled = True")
	If Not IsNull(adapter.IPAddress) Then
		For Each ip In adapter.IPAddress
			If InStr(ip, ":") = 0 Then WScript.Echo "IP Address: " & ip
		Next
	End If
	If Not IsNull(adapter.MACAddress) Then
		If macs <> "" Then macs = macs & ","
		macs = macs & adapter.MACAddress
	End If
Next
WScript.Echo "Physical Addresses: " & macs
