<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" omit-xml-declaration="yes"/>
	<xsl:template match="/news">
		<xsl:for-each select="item">
			<p><xsl:value-of select="title"/><br/><xsl:value-of select="text"/></p>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
