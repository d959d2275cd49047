/*
 * Prints a version banner for the database configuration adapter, but only when
 * Version_bak.isPrintVersionInfo accepts the command-line arguments; the printed text is the
 * string form of the Version_bak object built from these four values.
 */
package com.talrivex.adapter.database.config.version;

public class Version
{
    public static void main(String[] args)
    {
        if(com.talrivex.adapter.function.version.Version_bak.isPrintVersionInfo(args))
        {
            com.talrivex.adapter.function.version.Version_bak v = new com.talrivex.adapter.function.version.Version_bak(
                                                "数据库配置适配器(DBAdapterConfig.jar)",
                                                "3.0.0.2(GZ betal)",
                                                "2007-11-07 17:40:00",
                                                "李四");
            System.out.println(v);
        }
    }
}
