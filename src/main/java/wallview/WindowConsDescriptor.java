package wallview;

/**
 * One window's place in a layout: its number, position and size in layout units.
 */
class WindowConsDescriptor
{
	int WinNumber;
	double PosX;
	double PosY;
	double SizeX;
	double SizeY;

	public WindowConsDescriptor(int WNumber, double X, double Y, double W, double H)
	{
		WinNumber = WNumber;
		PosX = X;
		PosY = Y;
		SizeX = W;
		SizeY = H;
	}
}
