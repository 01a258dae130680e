<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html"/>
	<xsl:template match="/news">
		<div>
			<xsl:for-each select="item">
				<h4><xsl:value-of select="title"/></h4>
				<p><xsl:value-of select="text"/></p>
			</xsl:for-each>
		</div>
	</xsl:template>
</xsl:stylesheet>
