<?xml version="1.0" encoding="UTF-8"?>
<!-- Shared part of the record reports: an HTML page of the selected records and
     their fields. Each <Entity>Report.xsl sets $reportTitle and includes this file. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="html" encoding="UTF-8" indent="yes"/>

    <xsl:template match="/">
        <html>
            <head>
                <title><xsl:value-of select="$reportTitle"/></title>
                <style type="text/css">
                    body { font-family: sans-serif; font-size: 10pt; }
                    table { border-collapse: collapse; margin-bottom: 1em; }
                    th, td { border: 1px solid #999; padding: 2px 6px; text-align: left; vertical-align: top; }
                    th { background: #eee; }
                </style>
            </head>
            <body>
                <h1><xsl:value-of select="$reportTitle"/></h1>
                <xsl:choose>
                    <xsl:when test="/*/@type = 'java.util.ArrayList'">
                        <xsl:apply-templates select="/*/*" mode="record"/>
                    </xsl:when>
                    <xsl:otherwise>
                        <xsl:apply-templates select="/*" mode="record"/>
                    </xsl:otherwise>
                </xsl:choose>
            </body>
        </html>
    </xsl:template>

    <!-- One record: a heading with its title, then a table of its fields -->
    <xsl:template match="*" mode="record">
        <h2><xsl:value-of select="title | contactName"/></h2>
        <xsl:call-template name="fields"/>
    </xsl:template>

    <xsl:template name="fields">
        <table>
            <xsl:for-each select="*">
                <tr>
                    <th><xsl:value-of select="name()"/></th>
                    <td>
                        <xsl:choose>
                            <xsl:when test="*">
                                <xsl:call-template name="fields"/>
                            </xsl:when>
                            <!-- a rich-text description is HTML: shown formatted -->
                            <xsl:when test="name() = 'description'">
                                <xsl:value-of select="." disable-output-escaping="yes"/>
                            </xsl:when>
                            <xsl:otherwise>
                                <xsl:value-of select="."/>
                            </xsl:otherwise>
                        </xsl:choose>
                    </td>
                </tr>
            </xsl:for-each>
        </table>
    </xsl:template>
</xsl:stylesheet>
