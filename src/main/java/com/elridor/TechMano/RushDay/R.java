package com.elridor.TechMano.RushDay;

public final class R
{
	public static final class attr
	{
	}

	public static final class drawable
	{
		public static final int bgsound = 0x7f020000;
		public static final int helicopter = 0x7f020001;
		public static final int icon = 0x7f020002;
		public static final int rain = 0x7f020003;
		public static final int rockfalling = 0x7f020004;
		public static final int run = 0x7f020005;
		public static final int wallbreak = 0x7f020006;
	}

	public static final class id
	{
		public static final int addgame = 0x7f050002;
		public static final int framlay = 0x7f050000;
		public static final int vortexview = 0x7f050001;
	}

	public static final class layout
	{
		public static final int game = 0x7f030000;
	}

	public static final class string
	{
		public static final int app_name = 0x7f040001;
		public static final int hello = 0x7f040000;
	}
}
